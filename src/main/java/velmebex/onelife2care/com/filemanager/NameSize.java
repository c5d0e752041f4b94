package velmebex.onelife2care.com.filemanager;

/**
 * One media row of a list screen: the display name and the size in bytes, as the media store gives
 * them.
 */
public class NameSize {
    String name;
    String size;

    public NameSize(String name, String size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }
}
