package com.beldetra.downloadTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Range
 *
 * This class parse download range from response header.
 *
 */
public class Range {
	// Pattern for Content-Range response header
	static final String VALID_CONTENT_RANGE_HEADER_REGEX = "bytes\\s+(\\d+)-(\\d+)/(\\d+)";
	public int start;
	public Integer  end = 0;
	public int length;
	public int fileLength;
	public Range(int start, int end, int total) {
		super();
		this.start = start;
		this.end = end;
		// End is inclusive, so "bytes 0-499/1234" gives length 500.
		this.length = end - start + 1;
		this.fileLength = total;
	}
	
	public long getStart(){
		return start;
	}
	
	public long getEnd(){
		return end;
	}
	
	public int getLength(){
		return length;
	}
	
	public int getTotal(){
		return this.fileLength;
	}
	
	public void setTotal(int total){
		this.fileLength = total;
	}
	
	/**
	 * Format header content
	 * @return
	 */
	public String formatToString(){
		if(end != null){
			return "bytes="+start+"-"+end;
		} else {
			// Without an end, a negative start gives the suffix form, e.g. "bytes=-500".
			if(start<0){
				return "bytes="+start;
			}else{
				return "bytes="+start+"-";
			}
		}
	}
	
	/**
	 * Range for header "Content-Range" .
	 * @param contentRange
	 * @return the parsed Range, or null if the header is missing or invalid.
	 */
	public static Range parseContentRange(String contentRange){
		Range range = null;
		if (contentRange != null) {
			Pattern pattern = Pattern.compile(VALID_CONTENT_RANGE_HEADER_REGEX);
			Matcher m = pattern.matcher(contentRange);
			// matches() needs the whole header to fit the pattern; both breaks make this run at
			// most once.
			while(m.matches()){
				String _rangeContent = m.group();
				String _dpattern = "\\d+"; // Pattern for get digital.
				Pattern dpattern = Pattern.compile(_dpattern);
				Matcher dmatcher = dpattern.matcher(_rangeContent);
				try{
					int _start = 0;
					int _end = 0;
					int _length = 0;
					if(dmatcher.find()){
						_start = Integer.parseInt(dmatcher.group().trim());
					}
					if(dmatcher.find()){
						_end = Integer.parseInt(dmatcher.group().trim());
					}
					// The third number is the full file length, passed as total.
					if(dmatcher.find()){
						_length = Integer.parseInt(dmatcher.group().trim());
					}
					range = new Range(_start,_end,_length);
				}catch (Exception e) {
					break;
				}
				break;
			}
		}
		return range;
	}
}
