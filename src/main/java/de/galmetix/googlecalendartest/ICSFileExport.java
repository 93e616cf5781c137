/*
 * Writes one calendar entity as an iCalendar text file. createICSfile builds the whole text in a
 * StringBuilder: a header, then one VEVENT per non-deleted event that has a time or a recurrence,
 * then END:VCALENDAR. It writes the text as UTF-8 in a single step, so the file is not opened
 * unless building succeeds. Helpers turn stored second-based timestamps into date, local or UTC
 * strings, fold long lines and look up an event's original by pk. Deleted exception events become
 * EXDATE lines of their original, and a message dialog reports success or an IO failure.
 */
package de.galmetix.googlecalendartest;

import de.galmetix.googlecalendartest.model.hibernate.AttendeeEntity;
import de.galmetix.googlecalendartest.model.hibernate.CalendarEntity;
import de.galmetix.googlecalendartest.model.hibernate.EventEntity;
import de.galmetix.googlecalendartest.model.hibernate.ParsedrecurrenceEntity;
import de.galmetix.googlecalendartest.model.hibernate.TimesEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;

public class ICSFileExport {

	/**
	 * If the file can't be opened or written, a message dialog tells so.
	 */
	static void createICSfile( File outputfile, CalendarEntity calendar )
	{
		try
		{
			// Taken once, so DTSTAMP, CREATED and LAST-MODIFIED share one instant across all
			// events.
			GregorianCalendar currentDate = new GregorianCalendar();
			StringBuilder sb = new StringBuilder();
			
			//intro
			sb.append( 
					"BEGIN:VCALENDAR\r\n" +
					"VERSION:2.0\r\n" +
					"CALSCALE:GREGORIAN\r\n" +
					"METHOD:PUBLISH\r\n" + 
					"X-WR-CALNAME:" + calendar.getName() + "\r\n" +
					"X-WR-TIMEZONE:" + calendar.getTimezone() + "\r\n" 
					
					);
			
			//events
			for( EventEntity ee : calendar.getEventList() )
			{
				// Set only when fkorigevent names an event of the same calendar; a non-null value
				// marks ee as an exception of that event.
				EventEntity origEvent = null;
				
				if( !StringUtils.isEmpty( ee.getFkorigevent() ) )
				{
					origEvent = findEventWithPk( ee.getFkorigevent(), calendar );
				}
				
				// Only events flagged "0" get their own VEVENT; deleted exceptions show up only as
				// EXDATE lines of their original.
				if( ee.getDeleted().equals( "0" ) )
				{
					// Exceptions take the original's UID and are told apart by RECURRENCE-ID:
					// event 17 with original 12 gets "12@import".
					String uid = ee.getPk() + "@import";
					
					if( origEvent != null )
					{
						uid = origEvent.getPk() + "@import";
					}
					
					if( StringUtils.isEmpty( ee.getRecurrence() ) )
					{
						// Single event
						if( ee.getTimesList().size() > 0 )
						{
							// Only the first times entry is exported.
							TimesEntity time = ee.getTimesList().get( 0 );
							
							sb.append( "BEGIN:VEVENT\r\n" );

							// All-day events use DATE values computed in the calendar's timezone.
							if( time.getAllday().equals( "1" ) )
							{
								sb.append( 
										"DTSTART;VALUE=DATE:" + dateStringAllday( time.getStarttime(), calendar.getTimezone() ) + "\r\n" +
										"DTEND;VALUE=DATE:" + dateStringAllday( time.getEndtime(), calendar.getTimezone() ) + "\r\n"
										);
								
								if ( origEvent != null ) {
									sb.append( "RECURRENCE-ID;VALUE=DATE:" + dateStringAllday( ee.getOrigstarttime(), calendar.getTimezone() ) + "\r\n" );
								}
							}
							else
							{
								//Exceptions of a repeating event use the start timezone of the original event.
								boolean isException = ( origEvent != null );
								// An exception whose original has a parsed recurrence is written
								// in local time with TZID, so it lines up with the original's
								// occurrences.
								if( isException && origEvent.getParsedrecurrenceList().size() > 0 )
								{
									String tz = origEvent.getParsedrecurrenceList().get( 0 ).getStarttz();
									
									if( tz == null )
									{
										System.out.println( "OrigEvent of " + ee.getTitle() + " has no timezone." );
										tz = calendar.getTimezone();
									}
									sb.append( 
											"DTSTART;TZID=" + tz + ":" + dateStringTimezone( time.getStarttime(), tz ) + "\r\n" +
											"DTEND;TZID=" + tz + ":" + dateStringTimezone( time.getEndtime(), tz ) + "\r\n" 
											);
									
									sb.append( "RECURRENCE-ID;TZID=" + tz + ":" + dateStringTimezone( ee.getOrigstarttime(), tz ) + "\r\n" );
								}
								else
								{
									// All other timed events are written in UTC with a Z suffix.
									sb.append( 
											"DTSTART:" + dateStringGMT( time.getStarttime(), calendar.getTimezone() ) + "\r\n" +
											"DTEND:" + dateStringGMT( time.getEndtime(), calendar.getTimezone() ) + "\r\n"
											);
								}
							}
						}
						else
						{
							//We don't export events without time.
							continue;
						}
					}
					else
					{
						//Repeating event
						sb.append( "BEGIN:VEVENT\r\n" );
						// Line ends are turned into CRLF first, so that the pattern's \r\n can
						// match. (?s) lets the greedy .* cross lines, which means one match
						// removes everything from the first BEGIN:VTIMEZONE to the last
						// END:VTIMEZONE.
						sb.append( 
								ee.getRecurrence().replaceAll( "\n", "\r\n" ).replaceAll( "(?s)BEGIN:VTIMEZONE.*END:VTIMEZONE\r\n", "" )
								); 

						if( ee.getParsedrecurrenceList().size() > 0 )
						{
							// A null start timezone falls back to the JVM default zone.
							String tz = ee.getParsedrecurrenceList().get( 0 ).getStarttz();

							if( tz == null )
							{
								//We take the system timezone here.
								tz = TimeZone.getDefault().getID();
							}
							
							//Export the deleted occurrences of this event as EXDATE.
							for( EventEntity ee2: calendar.getEventList() )
							{
								// Scans every event of the calendar for deleted exceptions that
								// point at this event; StringUtils.equals also allows a null
								// fkorigevent.
								if( StringUtils.equals( ee.getPk(), ee2.getFkorigevent() ) && "1".equals( ee2.getDeleted() ) )
								{
									sb.append( "EXDATE;TZID=" + tz + ":" + dateStringTimezone( ee2.getOrigstarttime(), tz ) + "\r\n" );
								}
							}
						}
					}

					sb.append( 
							"DTSTAMP:" + formatDateToGMT( currentDate ) + "\r\n" + 
							"UID:" + uid + "\r\n" + 
							"CREATED:" + formatDateToGMT( currentDate ) + "\r\n" + 
							"LAST-MODIFIED:" + formatDateToGMT( currentDate ) + "\r\n" + 
							"SEQUENCE:0\r\n" + 
							"STATUS:CONFIRMED\r\n" 
							);

					// Empty or null text fields are left out instead of being written as empty
					// properties.
					if( !StringUtils.isEmpty( ee.getTitle() ) )
					{
						sb.append( multiline( "SUMMARY:" + ee.getTitle() ) + "\r\n" );
					}

					if( !StringUtils.isEmpty( ee.getComment() ) )
					{
						sb.append( multiline( "DESCRIPTION:" + ee.getComment() ) + "\r\n" );
					}

					if( !StringUtils.isEmpty( ee.getLocation() ) )
					{
						sb.append( multiline( "LOCATION:" + ee.getLocation() ) + "\r\n" );
					}

					for( AttendeeEntity ae : ee.getAttendeeList() )
					{
						// Only attendees with relation "0" are exported.
						if( ae.getRelation().equals( "0" ) )
						{
							String email = ae.getEmail();
							sb.append( multiline( "ATTENDEE;CUTYPE=INDIVIDUAL;ROLE=REQ-PARTICIPANT;PARTSTAT=NEEDS-ACTION;CN=" + email + ";X-NUM-GUESTS=0:mailto:" + email ) + "\r\n" );
						}
					}
				
					sb.append(
							"TRANSP:OPAQUE\r\n" + 
							"END:VEVENT\r\n"
							);
				}
			}

			
			// The file ends without a CRLF after END:VCALENDAR.
			sb.append( "END:VCALENDAR" );
			
			// Try-with-resources closes the stream even when the write fails; an existing file is
			// overwritten.
			try( FileOutputStream pw = new FileOutputStream( outputfile ) )
			{
				pw.write( sb.toString().getBytes( "utf-8" ) );
			}
			
			JOptionPane.showMessageDialog( null, "ICS file successfully written." );
			
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog( null, "ICS file could not be written: " + e.getMessage() );
		}
		catch ( IOException e )
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog( null, "ICS file could not be written: " + e.getMessage() );
		}
	}
	
	
	
	/**
	 * Linear scan that returns the first event with that pk, or null when none matches.
	 */
	private static EventEntity findEventWithPk( String pk, CalendarEntity ce )
	{
		for( EventEntity ee: ce.getEventList() )
		{
			if( ee.getPk().equals( pk ) )
			{
				return ee;
			}
		}
		return null;
	}



	private static String dateStringAllday( String time, String timezone )
	{
		// Stored times are seconds since the epoch, which is why the value is multiplied by 1000.
		Date date = new Date( 1000 * Long.parseLong( time ) );
		
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime( date );
		cal.setTimeZone( TimeZone.getTimeZone( timezone ) );
		
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMdd" );
		// The formatter's zone decides the printed day: "86400" in UTC gives "19700102". An
		// unknown zone ID falls back to GMT.
		sdf.setTimeZone( cal.getTimeZone() );
		
		return sdf.format( cal.getTime() );
	}
	
	private static String multiline( String string )
	{
		// A line break in the value is written as the two characters \n (RFC 5545).
		string = string.replaceAll( "\n", "\\\\n" );
		
		if( string.length() <= 75 )
		{
			return string;
		}
		else
		{
			StringBuilder result = new StringBuilder();
			
			// Folds into a first line of 75 characters and continuation lines of a space plus 75
			// characters. A 160-character value becomes 75, then " "+75, then " "+10.
			result.append( string.substring( 0, 75 ) + "\r\n" );
			
			string = string.substring( 75 );
			
			while( string.length() > 75 )
			{
				result.append( " " + string.substring( 0, 75 ) + "\r\n" );
				string = string.substring( 75 );
			}
			result.append( " " + string );
			return result.toString();
		}
	}
	

	private static String dateStringGMT( String time, String timezone )
	{
		// Seconds are converted to milliseconds, then formatted as the same instant in UTC.
		Date date = new Date( 1000 * Long.parseLong( time ) );

		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime( date );

		if( timezone != null ) cal.setTimeZone( TimeZone.getTimeZone( timezone ) );

		return formatDateToGMT( cal );
	}

	
	/**
	 * Gives local wall-clock time with no Z, to go with a TZID parameter: 0 in Europe/Berlin gives
	 * "19700101T010000".
	 */
	private static String dateStringTimezone( String time, String timezone )
	{
		Date date = new Date( 1000 * Long.parseLong( time ) );

		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime( date );
		cal.setTimeZone( TimeZone.getTimeZone( timezone ) );

		SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMdd'T'HHmmss" );
		sdf.setTimeZone( TimeZone.getTimeZone( timezone ) );

		return sdf.format( cal.getTime() );		
	}


	private static String formatDateToGMT( GregorianCalendar cal )
	{
		SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMdd'T'HHmmss'Z'" );

		// Prints the instant in UTC, so instant 0 gives "19700101T000000Z"; an ID that is not
		// recognized would also fall back to GMT.
		sdf.setTimeZone( TimeZone.getTimeZone( "gmt" ) );

		return sdf.format( cal.getTime() );
	}

}
