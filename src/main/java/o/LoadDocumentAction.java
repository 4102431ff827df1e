package o;

/** The model's loading work; the ads it would preload never fill here, so it only marks the model loaded. */
public class LoadDocumentAction implements Runnable {
    private final DocumentViewModel viewModel;

    public LoadDocumentAction(DocumentViewModel viewModel, Object continuation) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        viewModel.loaded = true;
    }
}
