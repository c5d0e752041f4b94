/*
 * Rating prompt with three tappable rows. "Awesome" stores rate 3 and opens the app's store page.
 * "Reason" stores rate 3 and opens an email chooser for feedback. "Later" only closes the dialog.
 * The dialog reads and writes the static FirstScreen.sp and FirstScreen.rate, so FirstScreen.sp
 * must be initialised before any row is tapped.
 */
package velmebex.onelife2care.com.filemanager;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

public class DialogTwoOptions extends Dialog {
    Context c;
    /**
     * Store page URL that the "awesome" row opens.
     */
    String applink="https://play.google.com/store/apps/details?id=com.example.filemanager";

    public DialogTwoOptions(@NonNull Context context) {
        super(context);
                // The context is kept so the click handlers can still start activities and read
                // string resources after dismiss().
                this.c=context;
        // The window feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rateus);
        LinearLayout awsome=findViewById(R.id.bawesome);
        LinearLayout reason=findViewById(R.id.breason);
        LinearLayout later=findViewById(R.id.blater);
        awsome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 dismiss();

                // apply() writes asynchronously but updates the in-memory preferences at once. The
                // getInt below therefore already returns 3, keeping FirstScreen.rate equal to the
                // stored value.
                SharedPreferences.Editor edit=FirstScreen.sp.edit();
                edit.putInt("rate",3);
                edit.apply();
                FirstScreen.rate=FirstScreen.sp.getInt("rate",0);
                Uri uri = Uri.parse(applink);
                Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW, uri);
                c.startActivity(gotoPlayStore);
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the in-memory rate is reset to 0. The stored "rate" value is left
                // unchanged.
                FirstScreen.rate=0;
                dismiss();
            }
        });
        reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences.Editor ed=FirstScreen.sp.edit();
                ed.putInt("rate",3);
                ed.apply();
                FirstScreen.rate=FirstScreen.sp.getInt("rate",0);
                dismiss();


                // send mail
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@appmaker.example" });
                intent.putExtra(Intent.EXTRA_SUBJECT, "I did not like your app: "+c.getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "Hey There! \nI downloaded your App "+c.getResources().getString(R.string.app_name)+" and it doesn’t merit a 5 star rating from me due to following reasons. Please help:");

                // Without this catch, a device with no app for ACTION_SEND would crash on
                // startActivity; instead it shows a toast.
                try {
                    c.startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(c, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

}
