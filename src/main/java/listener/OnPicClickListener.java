package listener;

/** A tap on one picture of a list: its position and its address. */
public interface OnPicClickListener {
    void onPicClick(int position, String pic);
}
