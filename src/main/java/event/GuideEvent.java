package event;

import com.draleren.expressnews.dataengine.user.model.Album2;

/**
 * Posted on the app's event bus when the user has created a favorites folder (CreateFavoritesDialog),
 * so that the open folder pickers put it at the top of their lists.
 */
public class GuideEvent {
    private final Album2 album;

    public GuideEvent(Album2 album) {
        this.album = album;
    }

    public Album2 getAlbum() {
        return album;
    }
}
