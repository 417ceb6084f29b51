package inputs;

/**
 * An action that a caller hands to SaveSettingsListener to run on a click.
 */
public interface ClickAction {
    void perform();
}
