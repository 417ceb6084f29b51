/*
 * Robolectric tests for SettingsActivity working against the preferences kept by SettingsManager.
 * They cover the stored defaults, how stored values fill the form, the mapping between provider
 * names and spinner positions, and saving with trimming and FPS clamping. They also cover closing
 * and the click listeners built from helper objects. Each test first resets the SettingsManager
 * singleton so it binds to that test's application. It then writes values through the settings
 * field before calling launch(), or reads them back after a click on save.
 */
package com.zalratia.pet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.zalratia.pet.data.SettingsManager;

import inputs.ClearTextHelper;
import inputs.PasswordToggleHelper;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ui.listeners.ActionClickListener;
import ui.listeners.SaveSettingsListener;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Made fresh for each test by freshSettings; values written here before launch() are what the
     * activity loads, and values read here after a save show what it stored.
     */
    private SettingsManager settings;

    @Before
    public void freshSettings() throws Exception {
        // The singleton outlives each test's application; each test starts on its own preferences.
        Field instance = SettingsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The receiver is ignored for a static field, so this nulls the shared instance and the
        // next getInstance call builds a new one on the current application.
        instance.set(null, null);
        settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private SettingsActivity launch() {
        // setup() runs the activity through create, start and resume, so the form has already been
        // filled from settings when this returns.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Drains tasks queued on the main looper, such as spinner selection callbacks, so
        // assertions see the state after they have run.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void defaultsAndStoredEmptyString() {
        assertEquals("https://api.siliconflow.cn/v1", settings.getApiBaseUrl());
        assertEquals("", settings.getApiKey());
        assertEquals("siliconflow", settings.getApiProvider());
        assertEquals("basic", settings.getSearchDepth());
        assertEquals(22, settings.getFps());
        assertEquals(60, settings.getActivityTimeout());
        assertTrue(settings.isSearchEnabled());
        assertTrue(settings.isCleanCache());
        assertFalse(settings.isAutoStart());
        // An empty name is kept as stored, while null brings back the default name, so only null
        // counts as unset.
        settings.setPetName("");
        assertEquals("", settings.getPetName());
        settings.setPetName(null);
        assertEquals("九儿", settings.getPetName());
    }

    @Test
    public void showsStoredValues() {
        settings.setApiProvider("custom");
        settings.setApiBaseUrl("http://localhost:1/v1");
        settings.setAiModel("m");
        settings.setApiKey("k");
        settings.setPetName("小九");
        settings.setFps(15);
        settings.setAutoStart(true);
        settings.setCleanCache(false);
        settings.setSearchEnabled(false);
        settings.setSearchApiKey("s");
        settings.setSearchDepth("advanced");
        SettingsActivity activity = launch();
        // Position 8 is "custom" in the provider order that the round-trip test lists.
        assertEquals(8, activity.providerSpinner.getSelectedItemPosition());
        assertEquals("http://localhost:1/v1", activity.apiUrlInput.getText().toString());
        assertEquals("m", activity.modelInput.getText().toString());
        assertEquals("k", activity.apiKeyInput.getText().toString());
        assertEquals("小九", activity.petNameInput.getText().toString());
        assertEquals("15", activity.fpsInput.getText().toString());
        assertTrue(activity.autoStartCheckBox.isChecked());
        assertFalse(activity.cleanCacheCheckBox.isChecked());
        assertFalse(activity.searchEnabledCheckBox.isChecked());
        assertEquals("s", activity.searchApiKeyInput.getText().toString());
        // The depth spinner holds "advanced" at position 1; the save test sets position 1 and
        // reads "advanced" back.
        assertEquals(1, activity.searchDepthSpinner.getSelectedItemPosition());
    }

    @Test
    public void providerNameAndSpinnerPositionBothWaysKeepingSavedModel() {
        // This order must match the spinner entries, because index i is checked against the
        // selected position and the name saved from it.
        String[] names = {"siliconflow", "openai", "qwen", "deepseek", "glm", "azure", "claude", "wenxin", "custom"};
        settings.setAiModel("my-model");
        // settings outlives each launch, so every iteration opens a new activity on the provider
        // stored just before it and saves again without editing anything.
        for (int i = 0; i < names.length; i++) {
            settings.setApiProvider(names[i]);
            SettingsActivity activity = launch();
            assertEquals(i, activity.providerSpinner.getSelectedItemPosition());
            activity.saveButton.performClick();
            assertEquals(names[i], settings.getApiProvider());
            // Opening and saving keeps a model chosen for a preset provider.
            assertEquals("my-model", settings.getAiModel());
        }
    }

    @Test
    public void pickingProviderFillsUrlAndModelButCustomLeavesThem() {
        SettingsActivity activity = launch();
        // Position 3 is deepseek, and choosing it overwrites both the URL field and the model
        // field with that provider's values.
        activity.providerSpinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://api.deepseek.com/v1", activity.apiUrlInput.getText().toString());
        assertEquals("deepseek-chat", activity.modelInput.getText().toString());
        activity.apiUrlInput.setText("http://mine");
        // Switching to custom (position 8) leaves both fields untouched, so the hand-typed URL and
        // the model that deepseek filled in both stay.
        activity.providerSpinner.setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://mine", activity.apiUrlInput.getText().toString());
        assertEquals("deepseek-chat", activity.modelInput.getText().toString());
    }

    @Test
    public void saveTrimsClampsStoresAndCloses() {
        SettingsActivity activity = launch();
        activity.apiKeyInput.setText("  key ");
        activity.petNameInput.setText(" 九九 ");
        activity.searchEnabledCheckBox.setChecked(false);
        activity.searchApiKeyInput.setText(" sk ");
        activity.searchDepthSpinner.setSelection(1);
        // Worked clamping: " 45 " is trimmed to 45 and stored as 30, "5" is raised to 10, and the
        // non-numeric "快" falls back to 22, the default.
        activity.fpsInput.setText(" 45 ");
        activity.saveButton.performClick();
        assertEquals("key", settings.getApiKey());
        assertEquals("九九", settings.getPetName());
        assertFalse(settings.isSearchEnabled());
        assertEquals("sk", settings.getSearchApiKey());
        assertEquals("advanced", settings.getSearchDepth());
        assertEquals(30, settings.getFps());
        // The toast and the finishing state show that a save both confirms and closes the screen.
        assertEquals("设置已保存喵～", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // The earlier activity is finishing, so each further case launches a new one that starts
        // with the values just saved.
        activity = launch();
        activity.fpsInput.setText("5");
        activity.saveButton.performClick();
        assertEquals(10, settings.getFps());
        activity = launch();
        activity.fpsInput.setText("快");
        activity.saveButton.performClick();
        assertEquals(22, settings.getFps());
    }

    @Test
    public void closeFinishes() {
        SettingsActivity activity = launch();
        activity.findViewById(com.zalratia.pet.R.id.btn_close_settings).performClick();
        assertTrue(activity.isFinishing());
        // No toast at all shows that closing does not go through the save path.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listenersWithHandedInTargets() {
        SettingsActivity activity = launch();
        EditText field = new EditText(activity);
        field.setText("secret");
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The cursor is set to 3 so the test can check that toggling keeps the selection.
        field.setSelection(3);
        View toggle = new View(activity);
        ActionClickListener toggleListener = new ActionClickListener(1, new PasswordToggleHelper(field, toggle));
        // The first click removes the password masking, keeps the cursor at 3 and marks the toggle
        // selected; the second click restores the masking and clears the selection.
        toggleListener.onClick(toggle);
        assertNull(field.getTransformationMethod());
        assertEquals(3, field.getSelectionEnd());
        assertTrue(toggle.isSelected());
        toggleListener.onClick(toggle);
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(toggle.isSelected());

        View clear = new View(activity);
        // The clear helper empties the field and hides its own button.
        new ActionClickListener(2, new ClearTextHelper(field, clear)).onClick(clear);
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        // A one-element array lets the lambda record that it ran.
        boolean[] performed = {false};
        new SaveSettingsListener(1, (inputs.ClickAction) () -> performed[0] = true).onClick(clear);
        assertTrue(performed[0]);
    }
}
