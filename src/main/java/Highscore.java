/*
 * Holds one high-score entry: a name, an anzahlNodes count, a score and the time it was created.
 * Because the class implements Serializable, entries can be stored with object streams.
 * dateToString renders the stored time with a formatter built from DATE_FORMAT.
 */
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class represents our highscore. It has a name, anzahlNodes, a score and a date of creation
 */
public class Highscore implements Serializable 
{
	
	private static final long serialVersionUID = 1L;

	private Date date;
	
	private String name;
	
	private int anzahlNodes;
	
	private int score;
	
	private String DATE_FORMAT = "dd.MM.yyyy  HH:mm";
	
	/**
	 * The formatter is built once, when the object is created, so reassigning DATE_FORMAT
	 * afterwards does not change it.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

	public Highscore(String name, int anzahlNodes, int score)
	{
		// The constructor stamps the current time; only setDate can replace it.
		this.date = new Date();
		this.name = name;
		this.anzahlNodes= anzahlNodes;
		this.score = score;
	}
	
	public Date getDate()
	{
		return this.date;
	}
	public void setDate(Date date)
	{
		this.date = date;
	}
	
	public String getName()
	{
		return this.name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	
	public int getAnzahlNodes()
	{
		return this.anzahlNodes;
	}
	public void setAnzahlNodes(int anzahlNodes)
	{
		this.anzahlNodes = anzahlNodes;
	}
	
	public int getScore()
	{
		return this.score;
	}
	public void setScore(int score)
	{
		this.score = score;
	}
	
	public String dateToString()
	{
		// Produces day.month.year, then two spaces and a 24-hour time in the default time zone.
		return (this.sdf.format(this.date));
	}

}
