package photo.photogallery.gallerypro.Model;

/**
 * A folder that images can be moved to: its display name and its directory path.
 */
public class CreateFolderModel {
    String foldername;
    String folderPath;

    public String getFoldername() {
        return foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }
}
