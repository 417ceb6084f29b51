/*
 * Click handler that, with action 0, copies every field of a SettingsActivity into its
 * settingsManager, shows a saved toast and closes the screen. Any other action casts target to
 * ClickAction and calls perform. Text fields are trimmed before saving, the spinner position is
 * turned into a provider key, and the FPS value is clamped or given a default.
 */
package ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.zalratia.pet.ui.SettingsActivity;

import inputs.ClickAction;

public final class SaveSettingsListener implements View.OnClickListener {
    public final int action; // 0=save settings, otherwise run the target's action
    public final Object target;

    public SaveSettingsListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        if (this.action == 0) {
            SettingsActivity activity = (SettingsActivity) target;

            // Trimming strips stray spaces that pasted keys or URLs often carry.
            activity.settingsManager.setApiKey(activity.apiKeyInput.getText().toString().trim());
            activity.settingsManager.setApiBaseUrl(activity.apiUrlInput.getText().toString().trim());
            activity.settingsManager.setAiModel(activity.modelInput.getText().toString().trim());
            activity.settingsManager.setPetName(activity.petNameInput.getText().toString().trim());

            int providerPos = activity.providerSpinner.getSelectedItemPosition();
            String[] providerValues = {"siliconflow", "openai", "qwen", "deepseek", "glm", "azure", "claude", "wenxin", "custom"};
            // A position outside the table, such as -1 when nothing is selected, is saved as
            // custom.
            String selectedProvider = (providerPos >= 0 && providerPos < providerValues.length) ?
                    providerValues[providerPos] : "custom";
            activity.settingsManager.setApiProvider(selectedProvider);

            try {
                int fps = Integer.parseInt(activity.fpsInput.getText().toString().trim());
                // Example: 45 becomes 30 and 5 becomes 10; empty or non-numeric text throws
                // NumberFormatException and falls to the catch, which saves 22.
                fps = Math.max(10, Math.min(30, fps)); // 限制在10-30之间
                activity.settingsManager.setFps(fps);
            } catch (NumberFormatException e) {
                activity.settingsManager.setFps(22); // 默认值
            }
            activity.settingsManager.setAutoStart(activity.autoStartCheckBox.isChecked());
            activity.settingsManager.setCleanCache(activity.cleanCacheCheckBox.isChecked());

            // 搜索设置
            activity.settingsManager.setSearchEnabled(activity.searchEnabledCheckBox.isChecked());
            activity.settingsManager.setSearchApiKey(activity.searchApiKeyInput.getText().toString().trim());
            // Depth is saved as the selected item's text, not as a position.
            activity.settingsManager.setSearchDepth(activity.searchDepthSpinner.getSelectedItem().toString());

            Toast.makeText(activity, "设置已保存喵～", Toast.LENGTH_SHORT).show();
            // The activity closes only after every setting has been written.
            activity.finish();
        } else {
            ((ClickAction) target).perform();
        }
    }
}
