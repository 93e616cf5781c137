/*
 * Wires the window's buttons to handlers that share one SessionFactory field. Choosing a backup,
 * through the file chooser or the auto-search dialog, stores its path in the window and fires the
 * backup-file-changed listeners, which open that path as an SQLite database and fill the window's
 * tree and calendar models. The fix handler then uses the factory from the most recent load, so a
 * backup has to be loaded before the fix is used. The two ICS handlers store an output path and
 * pass it, with the selected calendar, to ICSFileExport.
 */
package de.galmetix.googlecalendartest;

import de.galmetix.googlecalendartest.model.CalendarTreeModel;
import de.galmetix.googlecalendartest.model.hibernate.CalendarEntity;
import de.galmetix.googlecalendartest.model.hibernate.DbpropertyEntity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.classic.Session;

/**
 * Drives the RestoreFromBackup window. Picking a backup file, by hand or by auto-search, opens it
 * as an SQLite database through Hibernate and shows its calendars. The fix button then sets the
 * "monthvertical" property to "1" in that database, and Create ICS file exports one calendar.
 */
public class FixIOS8BugController {
	
	/**
	 * One window for the controller's lifetime; every listener below is registered on it.
	 */
	private RestoreFromBackup restoreFromBackup = new RestoreFromBackup();
	/**
	 * Null until the first backup is loaded, then replaced by each later load.
	 */
	private SessionFactory sessionFactory;
	/**
	 * Calendars of the last loaded backup; the same list goes to both window models.
	 */
	private List<CalendarEntity> calendars;
	
	/**
	 * Only sizes, centers and wires the window; run() makes it visible.
	 */
	public FixIOS8BugController ()
	{
		restoreFromBackup.pack();
		restoreFromBackup.setLocationRelativeTo( null );
		restoreFromBackup.setModal( false );
		
		restoreFromBackup.addChooseListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				JFileChooser chooser = new JFileChooser();
				chooser.setDialogTitle( "Choose backup file 96b8e524b1bf445903ea522930c82b9cd4b165a6.mddata" );
				
				// Files pass the filter only by exact name, ignoring case, so a copy that was
				// renamed stays hidden.
				chooser.setFileFilter( new FileFilter()
				{
					@Override
					public boolean accept( File f )
					{
						// Folders stay visible, so the user can browse into the backup folders.
						return f.isDirectory() || f.getName().equalsIgnoreCase( "96b8e524b1bf445903ea522930c82b9cd4b165a6.mddata" );
					}

					@Override
					public String getDescription()
					{
						return "CalenGoo Backup File (96b8e524b1bf445903ea522930c82b9cd4b165a6.mddata)";
					}
				} );
				
				// On cancel the stored backup filename stays as it was and nothing is reloaded.
				if( chooser.showOpenDialog( restoreFromBackup ) == JFileChooser.APPROVE_OPTION )
				{
					File file = chooser.getSelectedFile();
					
					restoreFromBackup.setBackupFilename( file.getAbsolutePath() );
					
					// The filename is set first because the load handler reads it back from the
					// window instead of taking it from the event.
					restoreFromBackup.fireBackupFileChangedListeners( null );
				}
			}
		} );
		
		restoreFromBackup.addBackupFileChangedListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				// Both the chooser and auto-search reach this code, so it handles every backup
				// switch.
				File sqlitefile = new File( restoreFromBackup.getBackupFilename() );
				
				try
				{
					// Loads the SQLite JDBC driver before Hibernate connects; if it is missing,
					// the stack trace is printed and the current data stays shown.
					Class.forName("org.sqlite.JDBC");

					// For a backup at /backups/a/file the URL becomes jdbc:sqlite:/backups/a/file.
					String conn = "jdbc:sqlite:" + sqlitefile.getPath();

					loadDataFromBackup( conn );
				}
				catch( ClassNotFoundException e1 )
				{
					// SQLite driver not available
					e1.printStackTrace();
				}
			}
		} );
		
		restoreFromBackup.addFixProblemListener( new ActionListener()
		{
			
			@Override
			public void actionPerformed( ActionEvent e )
			{
				// Starting at 0 means an empty property table gives the new row pk 1.
				int maxpk = 0;
				
				Session session = sessionFactory.getCurrentSession();
				Transaction transaction = session.beginTransaction();
				// Determine the highest pk in use
				List<DbpropertyEntity> alldbpropertyEntitys = session.createQuery("FROM DbpropertyEntity").list();
				for( DbpropertyEntity dbpropertyEntity : alldbpropertyEntitys )
				{
					// Primary keys are stored as strings and compared as integers; a non-numeric
					// pk throws NumberFormatException before anything is changed. With pks "1",
					// "4" and "2", maxpk ends as 4.
					maxpk = Math.max( maxpk, Integer.parseInt( dbpropertyEntity.getPk() ) );
				}
				
				
				List<DbpropertyEntity> dbpropertyEntitys = session.createQuery("FROM DbpropertyEntity WHERE name='monthvertical'").list();
				
				// Every row with that name is set, including duplicates; only when there is none
				// is a row added, with pk maxpk + 1, which is 5 in the example above.
				if( dbpropertyEntitys.size() > 0 )
				{
					for( DbpropertyEntity dbpropertyEntity : dbpropertyEntitys )
					{
						dbpropertyEntity.setValue( "1" );
						session.saveOrUpdate( dbpropertyEntity );
					}
				}
				else
				{
					maxpk++;
					
					DbpropertyEntity dbpropertyEntity = new DbpropertyEntity();
					dbpropertyEntity.setPk( String.valueOf( maxpk ) );
					dbpropertyEntity.setName( "monthvertical" );
					dbpropertyEntity.setValue( "1" );
					
					session.saveOrUpdate( dbpropertyEntity );
				}
				
				// One commit writes either the updates or the insert.
				transaction.commit();
				
				JOptionPane.showMessageDialog( restoreFromBackup, "Finished, the vertically scrollable month view is now used. Now you have to restore the backup onto your device to get CalenGoo working again." );
			}
		} );
		
		restoreFromBackup.addChooseICSListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				JFileChooser chooser = new JFileChooser();
				
				// On cancel the earlier ICS filename stays as it was.
				if( chooser.showSaveDialog( restoreFromBackup ) == JFileChooser.APPROVE_OPTION )
				{
					restoreFromBackup.setICSFilename( chooser.getSelectedFile().getAbsolutePath() );
				}
			}
		} );
		
		restoreFromBackup.addStartTransferListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e) {
				// Uses whatever path and calendar selection the window holds at the moment of the
				// click.
				ICSFileExport.createICSfile( new File( restoreFromBackup.getICSFilename() ), restoreFromBackup.getSelectedBackupCalendar() );
			}
		});
		
		restoreFromBackup.addAutoSearchListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				
				// Final because the Runnable below reads it after this method returns.
				final List<File> result = new ArrayList<File>();
				
				String userdir = System.getProperty("user.home");
				File search;
				
				File fileOhneEndung;
				File fileMitEndung;
				
				// Mac OS X
				search = new File( userdir, "Library" + File.separator + "Application Support" + File.separator + "MobileSync" + File.separator + "Backup" );
				if( search.exists() )
				{
					// Each entry of a Backup folder is taken as one device backup, and the file is
					// checked with and without the extension, so one backup can add two files.
					for( File backup : search.listFiles() )
					{
						fileOhneEndung = new File( backup, "96b8e524b1bf445903ea522930c82b9cd4b165a6" );
						if( fileOhneEndung.exists() )
							result.add( fileOhneEndung );
						
						fileMitEndung = new File( backup, "96b8e524b1bf445903ea522930c82b9cd4b165a6.mddata" );
						if( fileMitEndung.exists() )
							result.add( fileMitEndung );
					}
				}
				
				// Windows XP
				search = new File( userdir, "Application Data" + File.separator + "Apple Computer" + File.separator + "MobileSync" + File.separator + "Backup" );
				if( search.exists() )
				{
					for( File backup : search.listFiles() )
					{
						fileOhneEndung = new File( backup, "96b8e524b1bf445903ea522930c82b9cd4b165a6" );
						if( fileOhneEndung.exists() )
							result.add( fileOhneEndung );
						
						fileMitEndung = new File( backup, "96b8e524b1bf445903ea522930c82b9cd4b165a6.mddata" );
						if( fileMitEndung.exists() )
							result.add( fileMitEndung );
					}
				}
				
				// Windows, location given by APPDATA
				String specialuserdir = System.getenv( "APPDATA" );
				// APPDATA is usually unset outside Windows, and then this location is skipped.
				if( specialuserdir != null )
				{
					search = new File( specialuserdir, "Apple Computer" + File.separator + "MobileSync" + File.separator + "Backup" );
					if( search.exists() )
					{
						for( File backup : search.listFiles() )
						{
							fileOhneEndung = new File( backup, "96b8e524b1bf445903ea522930c82b9cd4b165a6" );
							if( fileOhneEndung.exists() )
								result.add( fileOhneEndung );
							
							fileMitEndung = new File( backup, "96b8e524b1bf445903ea522930c82b9cd4b165a6.mddata" );
							if( fileMitEndung.exists() )
								result.add( fileMitEndung );
						}
					}
				}
				
				// Windows Vista, Windows 7
				search = new File( userdir, "AppData" + File.separator + "Roaming" + File.separator + "Apple Computer" + File.separator + "MobileSync" + File.separator + "Backup" );
				if( search.exists() )
				{
					for( File backup : search.listFiles() )
					{
						fileOhneEndung = new File( backup, "96b8e524b1bf445903ea522930c82b9cd4b165a6" );
						if( fileOhneEndung.exists() )
							result.add( fileOhneEndung );
						
						fileMitEndung = new File( backup, "96b8e524b1bf445903ea522930c82b9cd4b165a6.mddata" );
						if( fileMitEndung.exists() )
							result.add( fileMitEndung );
					}
				}
				
				// Newest first: the arguments are compared in reverse, so files modified at 200
				// and 100 come out as 200, 100.
				Collections.sort( result, new Comparator<File>()
				{
					@Override
					public int compare( File o1, File o2 )
					{
						return Long.compare( o2.lastModified(), o1.lastModified() );
					}
				} );
				
				// The dialog is built and shown after this handler returns.
				SwingUtilities.invokeLater( new Runnable()
				{
					@Override
					public void run()
					{
						ChooseBackupDialog dialog = new ChooseBackupDialog( result );
						dialog.setLocationRelativeTo( null );
						dialog.pack();
						dialog.setVisible( true );
						// Null means nothing was picked, and the loaded backup stays as it was.
						if( dialog.getSelectedFile() != null )
						{
							restoreFromBackup.setBackupFilename( dialog.getSelectedFile().getAbsolutePath() );
							// Goes through the same load path as the file chooser.
							restoreFromBackup.fireBackupFileChangedListeners( null );
						}
					}
				} );
			}
		});

	}
	
	/**
	 * Reads hibernate.cfg.xml from the classpath root and replaces only the connection URL with
	 * the chosen file, then shows the file's calendars.
	 */
	private void loadDataFromBackup(String conn) 
	{
		AnnotationConfiguration configuration = new AnnotationConfiguration();
		configuration.configure("/hibernate.cfg.xml");
		configuration.setProperty("hibernate.connection.url", conn);

		// Releases the connections to the backup opened before.
		if (sessionFactory != null) sessionFactory.close();
		sessionFactory = configuration.buildSessionFactory();

		// This session stays open: the tree and the export load each calendar's events through it
		// later. Its reads hold no lock, since hibernate.cfg.xml turns autocommit on.
		Session session = sessionFactory.openSession();
		// Loads every calendar row; events are fetched later through the session that stays open.
		calendars = session.createQuery("FROM CalendarEntity").list();
		restoreFromBackup.setBackupTreeModel(new CalendarTreeModel(calendars));
		restoreFromBackup.setBackupCalendarModel(calendars);
	}

	public static void main(String[] args) {
		// The window appears only through run(), after all listeners are registered.
		new FixIOS8BugController().run();
	}

	private void run() {
		restoreFromBackup.setVisible(true);
	}

}
