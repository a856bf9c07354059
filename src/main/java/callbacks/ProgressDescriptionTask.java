package callbacks;

import com.dalvevex.obrazkowo.view.CustomProgressBarView;

/**
 * Posted to the progress view's text: shows a string resource or a ready text under the spinner.
 */
public final class ProgressDescriptionTask implements Runnable {
    public final CustomProgressBarView view;
    public final int textId;
    public final String text;

    public ProgressDescriptionTask(CustomProgressBarView view, int textId) {
        this.view = view;
        this.textId = textId;
        this.text = null;
    }

    public ProgressDescriptionTask(CustomProgressBarView view, String text) {
        this.view = view;
        this.textId = 0;
        this.text = text;
    }

    @Override
    public void run() {
        if (text != null) {
            view.descriptionView.setText(text);
        } else {
            view.descriptionView.setText(textId);
        }
    }
}
