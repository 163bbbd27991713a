import javax.microedition.lcdui.Image;

/**
 * One menu entry; selecting it reaches the listener through notifyListener.
 */
public final class MenuItem {
	/**
	 * general item id for menu selections
	 */
	public int itemId;

	/**
	 * Data associated with this item
	 */
	public Object data;

	/**
	 * The callback notified selecting an item
	 */
	public Callback listener;

	/**
	 * The item's label string
	 */
	public String text;

	/**
	 * The icon to display next to the item
	 */
	public Image icon;

	/**
	 * Creates an menu item with the default values.
	 *
	 * @param label
	 *            String The label for this item if it becomes part of a menu.
	 */
	public MenuItem(final String label, final Callback listener) {
		this(-1, label, listener);
	}

	/**
	 * Creates an menu item with the default values.
	 *
	 * @param id
	 *            int The identifier for this item.
	 * @param label
	 *            String The label for this item if it becomes part of a menu.
	 */
	public MenuItem(final int id, final String label, final Callback listener) {
		// Chains through the data constructor, so the item ends with the given id, the label, and
		// no icon, data or listener.
		this(-1, label, null, listener);
		itemId = id;
	}

	/**
	 * Creates an menu item holding the given data. The item gets the id -1
	 * and no listener.
	 *
	 * @param id
	 *            int Not used.
	 * @param label
	 *            String The label for this item if it becomes part of a menu.
	 * @param data
	 *            Object The data associated with this item.
	 * @param listener
	 *            Not used.
	 */
	public MenuItem(final int id, final String label, final Object data, final Callback listener) {
		this(-1, label, null, null);
		this.data = data;
	}

	/**
	 * Creates an menu item with the specified values.
	 *
	 * @param id
	 *            int The identifier for this item.
	 * @param label
	 *            String The label for this item if it becomes part of a menu.
	 * @param icon
	 *            Image The icon to display next to the item.
	 * @param listener
	 *            The listener that will be notified if this item is selected.
	 */
	public MenuItem(final int id, final String label, final Image icon, final Callback listener) {
		itemId = id;
		text = label;
		this.icon = icon;
		this.listener = listener;
	}

	/**
	 * Does nothing when no listener is set.
	 */
	public final void notifyListener(final Object object) {
		if (listener != null) {
			listener.perform(object);
		}
	}
}
