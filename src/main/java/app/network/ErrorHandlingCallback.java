/*
 * Base Retrofit callback that routes each finished call to subclass hooks and toasts the errors a
 * subclass does not handle. onResponse splits on HTTP status: 2xx goes to handleSuccess, and any
 * other status goes to onErrorCode, with a 485 body first parsed for global and field error codes.
 * onFailure covers calls that got no response. Both paths end with onFinished, and toasts use the
 * application context.
 */
package app.network;

import android.widget.Toast;

import com.dalvevex.obrazkowo.ObrazkowoApplication;
import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.api.data.ErrorResponseDto;
import com.dalvevex.obrazkowo.service.VideoCacheManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import es.dmoral.toasty.Toasty;

import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

import logging.Logger;

import registry.Registry;

import app.util.lists.ListUtils;

public abstract class ErrorHandlingCallback implements Callback {
    public static final Logger logger;

    static {
        ArrayList registryItems = Registry.entries;
        logger = new Logger(VideoCacheManager.class);
    }

    /**
     * Called only for 2xx responses, before onFinished, with the whole Retrofit response.
     */
    public abstract void handleSuccess(retrofit2.Response apiResponse);

    /**
     * Final so the order stays fixed: either handleSuccess or the error path, then onFinished
     * once.
     */
    @Override
    public final void onResponse(Call call, retrofit2.Response response) {
        Response okHttpResponse = response.raw();
        // On a 2xx status only handleSuccess runs, and onErrorCode is skipped.
        if (okHttpResponse.isSuccessful()) {
            handleSuccess(response);
        } else {
            // Status 485 carries an ErrorResponseDto body with global and per-field error codes.
            if (okHttpResponse.code() == 485 && !okHttpResponse.isSuccessful() && okHttpResponse.code() == 485) {
                // With no error body, no toast is shown, but onErrorCode and onFinished still run.
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {
                    try {
                        ErrorResponseDto errorBodyDto = ObrazkowoApi.gson.fromJson(errorBody.string(), ErrorResponseDto.class);
                        // A body may leave out a list that has no codes.
                        List errorCodes = errorBodyDto.getGlobalErrorCodes() != null ? errorBodyDto.getGlobalErrorCodes() : ListUtils.emptyList;
                        Iterator it = errorCodes.iterator();
                        while (it.hasNext()) {
                            ((ErrorResponseDto.ErrorCode) it.next()).getMessage();
                        }
                        // Only the first global code is toasted, so for codes [A, B] the user sees
                        // A's message alone.
                        if (ListUtils.isNotEmpty(errorCodes)) {
                            Toasty.normal(ObrazkowoApplication.appContext, ((ErrorResponseDto.ErrorCode) errorCodes.get(0)).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        List fieldErrorCodes = errorBodyDto.getFieldErrorCodes() != null ? errorBodyDto.getFieldErrorCodes() : ListUtils.emptyList;
                        Iterator fieldIt = fieldErrorCodes.iterator();
                        // The first field error that onFieldError does not handle is toasted.
                        ErrorResponseDto.FieldErrorCode unhandled = null;
                        while (fieldIt.hasNext()) {
                            ErrorResponseDto.FieldErrorCode next = (ErrorResponseDto.FieldErrorCode) fieldIt.next();
                            // onFieldError is still called for each field after an unhandled one
                            // is found; for fields handled, unhandled, unhandled, the toast shows
                            // the second.
                            if (!onFieldError(next.getField(), next.getMessage()) && unhandled == null) {
                                unhandled = next;
                            }
                        }
                        if (unhandled != null) {
                            Toasty.normal(ObrazkowoApplication.appContext, unhandled.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        // When the body can't be read, the error is logged, no toast is shown, and
                        // control falls through to onErrorCode.
                        logger.logMessage(e, "SCIN_KP_20240110215844", new Object[0]);
                    }
                }
            }
            // Runs for every non-2xx response, whether or not a body was parsed.
            onErrorCode(okHttpResponse.code());
        }
        onFinished();
    }

    /**
     * Does nothing by default; gets the raw status, such as 404 or 485, after any 485 toasts.
     */
    public void onErrorCode(int statusCode) {
    }

    /**
     * Runs when no HTTP response arrived; the failure is logged with its request before any toast.
     */
    @Override
    public final void onFailure(Call call, Throwable error) {
        logger.log(error, "SCIN_KP_20240110213433", call.request());
        if (!isNetworkErrorHandled()) {
            Toasty.normal(ObrazkowoApplication.appContext, com.dalvevex.obrazkowo.R.string.error_network).show();
        }
        onFinished();
    }

    /**
     * Return true to claim a field error so it is not toasted; by default none is claimed, so the
     * first one is toasted.
     */
    public boolean onFieldError(String field, String error) {
        return false;
    }

    /**
     * Return true to suppress the generic network-error toast.
     */
    public boolean isNetworkErrorHandled() {
        return false;
    }

    /**
     * Last hook on every path, called once per call.
     */
    public void onFinished() {
    }
}
