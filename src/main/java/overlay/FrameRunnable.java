package overlay;

import com.zalratia.pet.service.PetOverlayService;

/**
 * Shows the current frame on the pet image and steps on, at the fps setting.
 */
public class FrameRunnable implements Runnable {

    private final PetOverlayService service;

    public FrameRunnable(PetOverlayService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The image exists only once the window is built; until then the loop just waits.
        if (service.frames != null && service.petImage != null) {
            service.petImage.setImageBitmap(service.frames[service.frameIndex]);
            service.frameIndex = (service.frameIndex + 1) % service.frames.length;
        }
        service.animHandler.postDelayed(this, 1000 / service.settings.getFps());
    }
}
