package unnamed;

import java.io.File;

/** A folder to walk bottom-up with a FileTreeIterator. */
public final class FileTreeSource {
    public final File root;

    public FileTreeSource(File root) {
        this.root = root;
    }
}
