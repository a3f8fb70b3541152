// Stand-in for the in-app billing library: the result of a billing operation.
package com.caldedex.fremdsprachen.util.billing_v3;

public class IabResult {
    private final int mResponse;
    private final String mMessage;

    /**
     * The message is kept as given; the real class fills in a description of the response code
     * when it is empty.
     */
    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + mResponse + ")";
    }
}
