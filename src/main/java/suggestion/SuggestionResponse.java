package suggestion;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.draleren.expressnews.dataengine.search.model.SuggestionModel;

import java.util.List;

/**
 * The answer to a search's spelling check: the words the server suggests instead.
 */
public class SuggestionResponse extends ApiResponse2<List<SuggestionModel>> {
}
