package overlay;

import com.zalratia.pet.service.PetOverlayService;

/**
 * Lets the stats decay once a minute and shows the animation they suggest.
 */
public class MoodRunnable implements Runnable {

    public static final long PERIOD_MS = 60_000;

    private final PetOverlayService service;

    public MoodRunnable(PetOverlayService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.petState.updateDecay();
        String suggested = service.petState.getSuggestedAnimation();
        // Switching to the running animation would restart it from its first frame.
        if (!suggested.equals(service.currentAnimation)) {
            service.switchAnimation(suggested);
        }
        service.moodHandler.postDelayed(this, PERIOD_MS);
    }
}
