package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.history.model.SubmitFailure;

/**
 * The posts and articles whose sending failed (ugc_submit_failure), kept until FailureReporter has
 * reported them: it adds one per failure, reads them all and deletes each one it sent.
 */
@Dao
public interface SubmitFailureDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(SubmitFailure failure);

    /** Oldest first. */
    @Query("SELECT * FROM ugc_submit_failure ORDER BY time ASC")
    List<SubmitFailure> getAll();

    @Query("DELETE FROM ugc_submit_failure WHERE id = :id")
    void deleteById(long id);
}
