/**
 * callbacks that get a result as a loader, a text or an index
 */
public abstract interface ResultListener {
    public abstract void onItem(PageLoader loader);

    public abstract void onText(String text);

    public abstract void onIndex(int index);
}
