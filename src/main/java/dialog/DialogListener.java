package dialog;

public interface DialogListener {
    /**
     * @param title  the dialog's title
     * @param btn_id the button that closed the dialog
     */
    void onResult(String title, int btn_id);
}
