/**
 * A form control on a page row: a panel holding one widget (an input field or a button) at the
 * widget's size.
 */
public final class WidgetElement extends LayoutPanel {
    public WidgetElement(Widget widget) {
        super(0, 0, widget.width, widget.height);
        widget.setBounds(0, 0, widget.width, widget.height);
        addChild(widget, false);
    }
}
