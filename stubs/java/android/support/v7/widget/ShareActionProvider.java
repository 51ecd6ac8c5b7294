// Stand-in for the support library's ShareActionProvider: a Share button opening a chooser.
package android.support.v7.widget;

import android.content.Context;
import android.content.Intent;
import android.view.ActionProvider;
import android.view.View;
import android.widget.Button;

public class ShareActionProvider extends ActionProvider {
    private final Context context;
    private Intent shareIntent;

    public ShareActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    public void setShareIntent(Intent shareIntent) { this.shareIntent = shareIntent; }

    @Override
    public View onCreateActionView() {
        // A text button that opens the system chooser replaces the library's list of share targets
        // and its share history.
        Button button = new Button(context);
        button.setText("Share");
        button.setOnClickListener(v -> {
            if (shareIntent != null) context.startActivity(Intent.createChooser(shareIntent, null));
        });
        return button;
    }
}
