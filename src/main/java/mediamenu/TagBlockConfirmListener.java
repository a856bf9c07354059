package mediamenu;

import androidx.lifecycle.ViewModelProvider;

import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.api.data.TagResponse;
import com.dalvevex.obrazkowo.model.TagViewModel;
import com.dalvevex.obrazkowo.view.element.TagBlockClickListener;

import app.network.ErrorHandlingCallback;
import retrofit2.Response;

/**
 * Confirm of the block-tag dialog: the block call toggles the tag on the server, and the answered
 * tag is put into every media of the host activity's TagViewModel, so the rows show the new state.
 */
public final class TagBlockConfirmListener {

    public final TagBlockClickListener clickListener;

    public TagBlockConfirmListener(TagBlockClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onConfirm() {
        ObrazkowoApi.api.blockTag(clickListener.tag.getName()).enqueue(new ErrorHandlingCallback() {
            @Override
            public void handleSuccess(Response response) {
                TagResponse tag = (TagResponse) response.body();
                new ViewModelProvider(clickListener.hostActivity).get(TagViewModel.class)
                        .updateTagForAllMedia(tag.getName(), tag);
            }
        });
    }
}
