package o;

/** The splash app-open ad: the ads SDK here never fills, so there is never an ad to show and the flow goes on at once. */
public class AdLoader {
    public void showAd(Runnable onDone) {
        onDone.run();
    }
}
