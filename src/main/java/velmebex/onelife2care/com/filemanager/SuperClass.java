/*
 * On creation, inflates its layout and calls setValue on a new ram. The call logs "Value of
 * Ashish" and then "Value of Ram" under tag devtag.
 */
package velmebex.onelife2care.com.filemanager;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;

public class SuperClass extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_class);
        ram r=new ram();
        r.setValue();
    }
    public abstract class Ashish{
        int p,c;
        public void setValue() {
            Log.d("devtag","Value of Ashish");
        }
        abstract void callme();

    }
    /**
     * ram is a non-static inner class, so each instance needs an enclosing SuperClass, which new
     * ram() in onCreate supplies implicitly.
     */
    public class ram extends Ashish{
        /**
         * Because of the void return type, Java treats this as an ordinary method rather than a
         * constructor, and nothing here calls it.
         */
        public void ram(){

        }
        @Override
        public void setValue() {
            super.setValue();
            Log.d("devtag","Value of Ram");
        }

        @Override
        void callme() {

        }
    }
}
