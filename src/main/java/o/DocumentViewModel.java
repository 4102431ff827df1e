package o;

import androidx.lifecycle.ViewModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The direct-open screen's model; its scope runs background work until the screen is gone. */
public class DocumentViewModel extends ViewModel {

    public static final class ScopeHolder {
        public final ExecutorService scope = Executors.newSingleThreadExecutor();
    }

    public final ScopeHolder scopeHolder = new ScopeHolder();

    @Override
    protected void onCleared() {
        scopeHolder.scope.shutdownNow();
    }
}
