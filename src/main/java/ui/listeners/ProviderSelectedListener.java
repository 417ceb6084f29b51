/*
 * Fills the API URL and model fields from a preset whenever the user picks a different provider in
 * the spinner. The first reported selection is only recorded, so stored values survive the
 * screen's first layout. Positions 0 to 7 each carry a preset; the Custom position 8, and any
 * position past it, leaves both fields as they are.
 */
package ui.listeners;

import android.view.View;

import com.zalratia.pet.ui.SettingsActivity;

public final class ProviderSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final SettingsActivity activity;
    /**
     * Starts as INVALID_POSITION so the first callback can be told apart from a real change.
     */
    private int shownPosition = android.widget.AdapterView.INVALID_POSITION;

    public ProviderSelectedListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // This overwrites whatever the user typed in both fields, but only when the choice changes:
        // the selection a spinner reports when first laid out shows the stored provider, so the
        // saved URL and model stay.
        int previous = shownPosition;
        shownPosition = position;
        // Example: layout reports 3, so previous is INVALID and 3 is only recorded; the user then
        // picks 1, so previous 3 differs and the preset for 1 is written; picking 1 again changes
        // nothing.
        if (previous == android.widget.AdapterView.INVALID_POSITION || previous == position) {
            return;
        }
        // These positions must follow the spinner's item order and the order of providerValues in
        // SaveSettingsListener.
        switch (position) {
            case 0: // SiliconFlow
                activity.apiUrlInput.setText("https://api.siliconflow.cn/v1");
                activity.modelInput.setText("Qwen/Qwen2.5-7B-Instruct");
                break;
            case 1: // OpenAI
                activity.apiUrlInput.setText("https://api.openai.com/v1");
                activity.modelInput.setText("gpt-3.5-turbo");
                break;
            case 2: // 通义千问
                activity.apiUrlInput.setText("https://dashscope.aliyuncs.com/compatible-mode/v1");
                activity.modelInput.setText("qwen-plus");
                break;
            case 3: // DeepSeek
                activity.apiUrlInput.setText("https://api.deepseek.com/v1");
                activity.modelInput.setText("deepseek-chat");
                break;
            case 4: // GLM
                activity.apiUrlInput.setText("https://open.bigmodel.cn/api/paas/v4");
                activity.modelInput.setText("glm-4-flash");
                break;
            case 5: // Azure
                activity.apiUrlInput.setText("https://YOUR_RESOURCE.openai.azure.com/v1");
                activity.modelInput.setText("gpt-35-turbo");
                break;
            case 6: // Claude
                activity.apiUrlInput.setText("https://api.anthropic.com/v1");
                activity.modelInput.setText("claude-3-haiku-20240307");
                break;
            case 7: // 文心一言
                activity.apiUrlInput.setText("https://aip.baidubce.com/rpc/2.0/ai_custom/v1/wenxinworkshop/chat");
                activity.modelInput.setText("ernie-4.0");
                break;
            case 8: // Custom
                break;
        }
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent) {
    }
}
