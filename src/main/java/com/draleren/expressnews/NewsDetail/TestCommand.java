/*
 * Plain holder of four public comment fields, each preset to fixed sample text.
 */
package com.draleren.expressnews.NewsDetail;

public class TestCommand {

	public String nickname = "NiHoa";
	public String content = "good";
	public String time = "3 fenzhong";
	public String logo = "";
	public TestCommand() {
		
	}
}
