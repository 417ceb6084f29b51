/*
 * Settings screen: it loads the layout and binds the inputs, spinners and checkboxes to public
 * fields. It wires the close, save and provider-selection listeners, each made with this activity.
 * It then fills every view from the shared SettingsManager. loadSettings depends on onCreate
 * having set both the view fields and the manager first.
 */
package com.zalratia.pet.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalratia.pet.R;
import com.zalratia.pet.data.SettingsManager;

import androidx.appcompat.app.AppCompatActivity;
import ui.listeners.ActionClickListener;
import ui.listeners.ProviderSelectedListener;
import ui.listeners.SaveSettingsListener;

/**
 * 设置 Activity
 */
public class SettingsActivity extends AppCompatActivity {

    public EditText petNameInput;
    public EditText fpsInput;
    public Spinner providerSpinner;
    public CheckBox autoStartCheckBox;
    public CheckBox cleanCacheCheckBox;
    public CheckBox searchEnabledCheckBox;
    public EditText searchApiKeyInput;
    public Spinner searchDepthSpinner;
    public Button saveButton;
    /**
     * Set in onCreate before loadSettings runs; every value shown on screen comes from this
     * instance.
     */
    public SettingsManager settingsManager;
    public EditText apiKeyInput;
    public EditText apiUrlInput;
    public EditText modelInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // 初始化设置管理器
        settingsManager = SettingsManager.getInstance(this);

        // 初始化视图
        apiKeyInput = findViewById(R.id.setting_api_key);
        apiUrlInput = findViewById(R.id.setting_api_url);
        modelInput = findViewById(R.id.setting_api_model);
        petNameInput = findViewById(R.id.setting_pet_name);
        fpsInput = findViewById(R.id.setting_fps);
        providerSpinner = findViewById(R.id.setting_provider);
        autoStartCheckBox = findViewById(R.id.setting_auto_start);
        cleanCacheCheckBox = findViewById(R.id.setting_clean_cache);
        searchEnabledCheckBox = findViewById(R.id.setting_search_enabled);
        searchApiKeyInput = findViewById(R.id.setting_search_api_key);
        searchDepthSpinner = findViewById(R.id.setting_search_depth);
        saveButton = findViewById(R.id.btn_save_settings);
        Button closeButton = findViewById(R.id.btn_close_settings);

        // 设置按钮监听器
        closeButton.setOnClickListener(new ActionClickListener(0, this));
        // Close and save each receive this activity and code 0. They belong to different listener
        // classes, so the equal code does not make them the same handler.
        saveButton.setOnClickListener(new SaveSettingsListener(0, this));

        // 设置供应商选择器
        providerSpinner.setOnItemSelectedListener(new ProviderSelectedListener(this));

        // 加载当前设置
        loadSettings();
    }

    /**
     * 加载设置到UI
     */
    private void loadSettings() {
        // These calls run only after every field above is bound; calling this earlier would hit
        // null views.
        apiKeyInput.setText(settingsManager.getApiKey());
        apiUrlInput.setText(settingsManager.getApiBaseUrl());
        modelInput.setText(settingsManager.getAiModel());
        petNameInput.setText(settingsManager.getPetName());
        // The integer frame rate is shown as decimal text, for example 30 becomes "30".
        fpsInput.setText(String.valueOf(settingsManager.getFps()));
        autoStartCheckBox.setChecked(settingsManager.isAutoStart());
        cleanCacheCheckBox.setChecked(settingsManager.isCleanCache());
        searchEnabledCheckBox.setChecked(settingsManager.isSearchEnabled());
        searchApiKeyInput.setText(settingsManager.getSearchApiKey());

        // 设置搜索深度
        String searchDepth = settingsManager.getSearchDepth();
        // Each item's toString is compared with the stored depth. If nothing matches, including
        // when the depth is null, the spinner keeps its current selection.
        for (int i = 0; i < searchDepthSpinner.getCount(); i++) {
            if (searchDepthSpinner.getItemAtPosition(i).toString().equals(searchDepth)) {
                searchDepthSpinner.setSelection(i);
                break;
            }
        }

        // 设置供应商选择
        String provider = settingsManager.getApiProvider();
        // The provider must not be null, since switching on a null String throws
        // NullPointerException. The cases assume the spinner lists providers in this order.
        switch (provider) {
            case "siliconflow":
                providerSpinner.setSelection(0);
                break;
            case "openai":
                providerSpinner.setSelection(1);
                break;
            case "qwen":
                providerSpinner.setSelection(2);
                break;
            case "deepseek":
                providerSpinner.setSelection(3);
                break;
            case "glm":
                providerSpinner.setSelection(4);
                break;
            case "azure":
                providerSpinner.setSelection(5);
                break;
            case "claude":
                providerSpinner.setSelection(6);
                break;
            case "wenxin":
                providerSpinner.setSelection(7);
                break;
            default:
                // Any unlisted provider name selects position 8, so the spinner needs at least
                // nine items.
                providerSpinner.setSelection(8);
                break;
        }
    }
}
