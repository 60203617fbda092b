package video;

/**
 * Controller that a screen keeps beside its video player (orientation, gestures); the screen
 * releases it when its view goes away so the controller stops listening.
 */
public interface VideoController {

    void release();
}
