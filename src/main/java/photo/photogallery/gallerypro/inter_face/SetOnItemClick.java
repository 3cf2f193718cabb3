package photo.photogallery.gallerypro.inter_face;

/**
 * Receives the position of a tapped grid item.
 */
public interface SetOnItemClick {
    void onItemClick(int position);
}
