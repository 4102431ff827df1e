package o;

/** The model's loading work: the ads it would preload never fill here, so it does nothing. */
public class LoadDocumentAction implements Runnable {
    public LoadDocumentAction(DocumentViewModel viewModel, Object continuation) {
    }

    @Override
    public void run() {
    }
}
