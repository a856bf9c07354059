package tasks;

import android.content.Context;

import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.api.data.ErrorResponseDto;

/**
 * Posted to the main thread for each global error of a 485 answer (action 10): logs its message.
 * ErrorHandlingCallback shows it to the user.
 */
public final class ApiErrorRunnable implements Runnable {
    public final int action;
    public final Context context;
    public final ErrorResponseDto.ErrorCode errorCode;

    public ApiErrorRunnable(int action, Context context, ErrorResponseDto.ErrorCode errorCode) {
        this.action = action;
        this.context = context;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        ObrazkowoApi.log.debug("Global error", errorCode.getMessage());
    }
}
