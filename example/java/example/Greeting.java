/*
 * The example's XML managed bean: faces-config.xml sets its text.
 */
package example;

public class Greeting {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
