/*
 * Builds a scrolling vertical list of plain text rows in code and fills it asynchronously from the
 * blocked-tags request. Each row sends the block request again for its tag and drops itself once
 * that succeeds.
 */
package blocktabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.api.data.PageResponse;
import com.dalvevex.obrazkowo.api.data.TagResponse;

import app.network.ErrorHandlingCallback;
import retrofit2.Response;

/**
 * The blocked tags from getBlockedTags, one row each; a click on a row unblocks the tag (the block
 * call toggles) and removes the row.
 */
public final class BlockedTagsFragment extends Fragment {

    public LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        // The request is sent each time the view is created, and rows arrive only after this
        // method has already returned the empty scroll view.
        ObrazkowoApi.api.getBlockedTags().enqueue(new ErrorHandlingCallback() {
            @Override
            public void handleSuccess(Response response) {
                PageResponse<TagResponse> page = (PageResponse<TagResponse>) response.body();
                // The context check skips rows when the fragment is no longer attached, because
                // addRow calls requireContext, which throws when detached.
                if (page != null && page.getContent() != null && getContext() != null) {
                    for (TagResponse tag : page.getContent()) {
                        addRow(tag);
                    }
                }
            }
        });
        return scrollView;
    }

    public void addRow(TagResponse tag) {
        TextView row = new TextView(requireContext());
        row.setText(tag.getFriendlyName());
        row.setTextSize(18);
        // setTextSize above is in sp, while these padding values are raw pixels.
        row.setPadding(32, 24, 32, 24);
        // Only handleSuccess removes the row, so after a failed request it stays in the list and
        // can be clicked again.
        row.setOnClickListener(v -> ObrazkowoApi.api.blockTag(tag.getName()).enqueue(new ErrorHandlingCallback() {
            @Override
            public void handleSuccess(Response response) {
                list.removeView(row);
            }
        }));
        list.addView(row);
    }
}
