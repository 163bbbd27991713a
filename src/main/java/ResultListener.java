/**
 * callbacks that get a load's result: the loaded page, an error text or the progress
 */
public abstract interface ResultListener {
    public abstract void onPageLoaded(PageLoader loader);

    public abstract void onError(String text);

    public abstract void onProgress(int percent);
}
