/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package photo.photogallery.gallerypro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="photo.photogallery.gallerypro.permission.C2D_MESSAGE";
    }
}
