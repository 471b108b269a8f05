package unnamed;

/**
 * The file store that the file select page is given.
 */
public class FileStore {
}
