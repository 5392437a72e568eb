package rangedialog;

public interface RangeListener {
    /**
     * @param key    the dialog's title
     * @param reason RangeDialog.RESULT_OK when the user confirmed the range
     */
    void onResult(String key, int reason);
}
