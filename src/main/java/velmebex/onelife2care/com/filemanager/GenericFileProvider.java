/*
 * FileProvider subclass that adds nothing, so it can be declared under its own class name.
 */
package velmebex.onelife2care.com.filemanager;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
