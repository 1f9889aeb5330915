package instamojo.library;

/** Stand-in for Instamojo's payment callback. */
public interface InstapayListener {
    void onSuccess(String response);

    void onFailure(int code, String reason);
}
