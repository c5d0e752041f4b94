/*
 * Holds one app entry (package name, display label, icon and a checked flag) and supplies a
 * comparator that orders entries by label; only the flag can change after construction.
 */
package velmebex.onelife2care.com.filemanager.model;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

public class AppDAta {
    Drawable drawable;
    String appname;
    String packageName;

    public String getPackageName() {
        return packageName;
    }

    boolean checkvalue;


    /**
     * Package name comes first here, before the label.
     */
    public AppDAta(String packageName, String appname, Drawable drawable, boolean checkvalue) {
        this.appname = appname;
        this.packageName = packageName;
        this.drawable = drawable;
        this.checkvalue = checkvalue;
    }

    public boolean isCheckvalue() {
        return checkvalue;
    }

    public void setCheckvalue(boolean checkvalue) {
        this.checkvalue = checkvalue;
    }

    public String getAppname() {
        return appname;
    }


    public Drawable getDrawable() {
        return drawable;
    }

    public static class AppSort implements Comparator<AppDAta> {

        @Override
        public int compare(AppDAta o1, AppDAta o2) {

            // String.compareTo is case-sensitive, so "Zoom" sorts before "camera"; a null label
            // throws NullPointerException.
            return o1.appname.compareTo(o2.appname);
        }

    }
}
