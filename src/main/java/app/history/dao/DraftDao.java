package app.history.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import app.history.model.UgcDraft;

/**
 * The drafts of posts and guides in the ugc_draft table (AppDatabase). A draft belongs to the
 * user in author_id and is found by its row id or by its data id (a server id, or a local id such
 * as "temp_post"/"temp_guide"); its state says where it stands (0 saved, 1 waiting to send,
 * 2 failed, 3 sending, 5 send failed, 6 hidden while editing). Lists come newest first.
 * DraftDao_Impl runs these queries; every value goes in as a parameter.
 */
@Dao
public interface DraftDao {

    /** A draft with the same data id is replaced. Returns the new row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(UgcDraft draft);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<UgcDraft> drafts);

    @Update
    int update(UgcDraft draft);

    @Update
    int updateAll(List<UgcDraft> drafts);

    @Query("SELECT * FROM ugc_draft WHERE author_id = :userId AND data_id = :dataId LIMIT 1")
    UgcDraft findByDataId(String userId, String dataId);

    @Query("SELECT * FROM ugc_draft WHERE author_id = :userId AND data_id = :dataId AND state = :state LIMIT 1")
    UgcDraft findDraft(String userId, String dataId, int state);

    @Query("SELECT * FROM ugc_draft WHERE author_id = :userId AND data_id = :dataId AND state = :state AND data_type = :dataType LIMIT 1")
    UgcDraft findDraftByType(String userId, String dataId, int state, String dataType);

    @Query("SELECT * FROM ugc_draft WHERE author_id = :userId AND data_id IN (:dataIds) ORDER BY update_time DESC")
    List<UgcDraft> findByDataIds(String userId, String... dataIds);

    @Query("SELECT * FROM ugc_draft WHERE author_id = :userId AND state IN (:states) ORDER BY update_time DESC")
    List<UgcDraft> findByStates(String userId, int... states);

    @Query("SELECT COUNT(*) FROM ugc_draft WHERE author_id = :userId AND state IN (:states)")
    int countDrafts(String userId, int... states);

    /** The oldest of the user's drafts in this state: the next one to send. */
    @Query("SELECT * FROM ugc_draft WHERE author_id = :userId AND state = :state ORDER BY update_time ASC LIMIT 1")
    UgcDraft queryByState(String userId, int state);

    @Query("UPDATE ugc_draft SET state = :state WHERE id = :id")
    void updateState(long id, int state);

    @Query("UPDATE ugc_draft SET state = :state WHERE data_id = :dataId")
    void updateStateByDraftId(String dataId, int state);

    /** Every draft of the user in state from goes to state to. */
    @Query("UPDATE ugc_draft SET state = :to WHERE author_id = :userId AND state = :from")
    void replaceState(String userId, int from, int to);

    @Query("UPDATE ugc_draft SET state = :to WHERE author_id = :userId AND data_type = :dataType AND state = :from")
    void updateStateByType(String userId, String dataType, int from, int to);

    @Query("DELETE FROM ugc_draft WHERE id = :id")
    void deleteById(long id);

    @Query("DELETE FROM ugc_draft WHERE data_id = :dataId")
    void deleteByDataId(String dataId);

    @Query("DELETE FROM ugc_draft WHERE data_id IN (:dataIds)")
    void deleteByDataIds(List<String> dataIds);

    // The same queries under the names other screens call them by.

    default long insertDraft(UgcDraft draft) {
        return insert(draft);
    }

    default int updateDraft(UgcDraft draft) {
        return update(draft);
    }

    default UgcDraft queryByDataId(String userId, String dataId) {
        return findByDataId(userId, dataId);
    }

    default UgcDraft queryDraft(String userId, String dataId) {
        return findByDataId(userId, dataId);
    }

    default List<UgcDraft> queryDrafts(String userId, int... states) {
        return findByStates(userId, states);
    }

    default List<UgcDraft> query(String userId, int... states) {
        return findByStates(userId, states);
    }

    default int countByState(String userId, int... states) {
        return countDrafts(userId, states);
    }

    /** The same count under the name the article editor calls it by (its send check: states 1 and 3). */
    default int count(String userId, int... states) {
        return countDrafts(userId, states);
    }

    default UgcDraft queryOutbox(String userId, int state) {
        return queryByState(userId, state);
    }

    default void updateStateAll(String userId, int from, int to) {
        replaceState(userId, from, to);
    }

    default void delete(long id) {
        deleteById(id);
    }

    default void deleteByDraftId(String dataId) {
        deleteByDataId(dataId);
    }
}
