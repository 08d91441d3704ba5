package listener;

/** A tap on a clickable range of text. */
public interface ClickListener {
    void onClick();
}
