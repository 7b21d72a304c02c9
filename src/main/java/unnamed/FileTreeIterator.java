package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a FileTreeSource bottom-up: every file and folder under the root, each folder after all
 * of its children and the root last, so the files can be deleted in the order they come. A
 * folder's children are listed when the walk enters it.
 */
public final class FileTreeIterator implements Iterator<File> {
    /** A folder being walked, with its children and the index of the next one. */
    private static final class Level {
        final File dir;
        final File[] children;
        int index;

        Level(File dir) {
            this.dir = dir;
            this.children = dir.listFiles();
        }
    }

    private final ArrayDeque<Level> stack = new ArrayDeque<>();
    private File next;

    public FileTreeIterator(FileTreeSource source) {
        File root = source.root;
        if (root.isDirectory()) {
            stack.push(new Level(root));
            next = advance();
        } else if (root.exists()) {
            next = root;
        }
    }

    /** The next file in bottom-up order, or null when the walk is done. */
    private File advance() {
        while (!stack.isEmpty()) {
            Level level = stack.peek();
            if (level.children != null && level.index < level.children.length) {
                File child = level.children[level.index++];
                if (child.isDirectory()) {
                    stack.push(new Level(child));
                } else {
                    return child;
                }
            } else {
                stack.pop();
                return level.dir;
            }
        }
        return null;
    }

    @Override
    public boolean hasNext() {
        return next != null;
    }

    @Override
    public File next() {
        File file = next;
        if (file == null) {
            throw new NoSuchElementException();
        }
        next = advance();
        return file;
    }
}
