/*
 * Command-line entry point that converts one source file into a destination directory and records
 * each run's outcome per project. At class load, earlier outcomes are read from
 * ./MigrationStatus.txt. main then opens rotated log files, points System.out and System.err at
 * them, runs the checkLicense gate, parses the arguments, runs migrate and rewrites the status
 * file. The event callback shares the failed flag and the static streams with main: it swaps
 * stdout back to the console to print progress, then restores the log stream.
 */
package com.adventnet.swissql.cli;

import com.adventnet.swissql.c.b;
import com.adventnet.swissql.c.e;
import com.mimevex.a;
import com.mimevex.b.g;
import com.mimevex.license.d;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * <p>This Class is the starting point for running from the Command Line Interface
 * </p>
 * <p>It implements the migration event listener interface to get the Event 
 * Messages from Migration Console about the status of Migration.</p>
 */

public class CLIMigration implements e{
    /**
     * Log streams installed as System.out and System.err by main; the callback restores outStream
     * after each console message.
     */
    private static PrintStream outStream = null ;
    private static PrintStream errStream = null ;
    /**
     * Captured at class initialisation, before main redirects System.out, so it stays the real
     * console stream for user-facing messages.
     */
    private static PrintStream originalOut = System.out;
  
    /**
     * Keys are lower-cased, trimmed project names and values are status texts; filled from the
     * status file here and rewritten in full by saveStatus.
     */
    private static Hashtable migrationStatus = new Hashtable();
    
    private d license;
    /**
     * Set by argument errors, by an exception in migrate, or by a failure event in the callback;
     * it picks the final console message and the saved status.
     */
    boolean failed = false;
    
    /**
     * Stays empty unless the first argument names an existing file, so such runs are saved under
     * an empty key.
     */
    String projectName = new String();

    static{
        try{
            File file = new File("./MigrationStatus.txt");
            if(file.exists())
            {
                FileInputStream fis= new FileInputStream(file);
                InputStreamReader ir= new InputStreamReader(fis);
                BufferedReader in= new BufferedReader(ir);
                String line = "";
                while((line=in.readLine())!=null){
                  // Both ':' and '=' are delimiters, so a saved line "orders := ERROR IN
                  // MIGRATION" gives tokens "orders " and " ERROR IN MIGRATION", trimmed below. A
                  // line with one token throws, which ends loading at that line and keeps the
                  // entries read so far.
                  StringTokenizer tokenizer = new StringTokenizer(line,":=");
                  String  projectName = tokenizer.nextToken();
                  String  status = tokenizer.nextToken();
                  migrationStatus.put(projectName.toLowerCase().trim(), status.trim());
                }
                in.close();
                ir.close();
                fis.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
	/**
	 * Starting point for running from the command line interface
	 * @param args source file path, optional destination directory and optional project name for the metadata file
	 */
	public static void main(String[] args) {

        
            
        String destDir = new String();
        String sourceFiles[] = new String[1];
        CLIMigration migration = new CLIMigration();
        com.adventnet.swissql.c.d.do_().if_(migration);
        
        if(args.length>0){                     
            File file = new File(args[0]);
            if(!(file.isDirectory()) && file.exists() ){
                // Takes the text after the last separator and drops the last extension, so
                // "dir/orders.sql" gives "orders" and "dir/proc" gives "proc". Without a
                // separator, lastIndexOf returns -1 and the whole argument is used.
                String fileName = args[0].substring(args[0].lastIndexOf(File.separator)+1);
                int dot = fileName.lastIndexOf(".");
                migration.projectName = dot >= 0 ? fileName.substring(0, dot) : fileName;
                // Per-project logs are named like logs/<prefix>Out_orders.log and
                // logs/<prefix>Err_orders.log; otherwise the shared Out.log and Err.log names are
                // used.
                outStream = migration.openLog("logs"+File.separator+com.mimevex.b.d.f+
                                "Out"+"_"+migration.projectName+".log",true);
                errStream = migration.openLog("logs"+File.separator+com.mimevex.b.d.f+
                            "Err"+"_"+migration.projectName+".log",true);
            }else{
                outStream = migration.openLog("logs"+File.separator+com.mimevex.b.d.f+
                                                    "Out.log",true);
                errStream = migration.openLog("logs"+File.separator+com.mimevex.b.d.f+
                                                    "Err.log",true);
            }

    }else{
                outStream = migration.openLog("logs"+File.separator+com.mimevex.b.d.f+
                                                   "Out.log",true);
                errStream = migration.openLog("logs"+File.separator+com.mimevex.b.d.f+
                                                   "Err.log",true);
    }
        // Redirected before checkLicense, so license messages go to the log files rather than the
        // console. A log that cannot be opened leaves its console stream in place.
        if(outStream == null)
            outStream = originalOut;
        if(errStream == null)
            errStream = System.err;
        System.setErr(errStream);
        System.setOut(outStream);
        System.out.println("Initializing Migration from CLI... ...");
        
        // Runs before the argument count is checked, so a run with no arguments still opens logs
        // and goes through the gate.
        migration.checkLicense();
         
        if (args.length < 1) {
            // The usage text goes to the console rather than the log.
            System.setOut(originalOut);
            System.out.println("No "+com.mimevex.b.d.w+" Files Selected");
            System.out.println("\nUSAGE : java com.adventnet.cli.CLIMigration source_file_path [destination_file_path] [Project_Name_for_MetaData_File]\n\n");

	        System.exit(0);
        }else{
            // A missing or empty second argument falls back to the working directory.
            if((args.length > 1)&&(args[1] != null) && (!args[1].equalsIgnoreCase("")))
            {
	            destDir = args[1];
            }else{
				destDir = System.getProperty("user.dir");
            }
			if(args.length > 2)
			{
				String pname = args[2];
				if(pname != null && (!pname.equalsIgnoreCase("")))
				{
					// Only a non-empty third argument is stored, trimmed; otherwise a.a keeps
					// whatever value it already had.
					a.a = pname.trim();
				}
			}
			if(a.a == null)
			{
				System.out.println("Metadata file 'DatabaseMetaDataFile.conf' PRESENT UNDER [PRODUCT_HOME]/conf/internalConf/ is used for Migration");
			}
		
            try
            {
				// An exception here is only printed to the error log, and the migration still goes
				// ahead.
				a.int_();
            }
            catch(Exception ex) 
            {
				ex.printStackTrace();
            }
          
            File file = new File(args[0]);
            // A directory or a missing path marks the run failed without calling migrate.
            if(file.isDirectory()){
                migration.failed = true;
                System.err.println("DIRECTORY HAS BEEN CHOSEN FOR MIGRATION. PLEASE SPECIFY A STORED PROCEDURE FILE TO MIGRATE");
            }else if(file.exists()){
    			sourceFiles[0] = args[0];
    			migration.migrate(sourceFiles,destDir);
            }else{
                migration.failed = true;
                System.err.println("SOURCE FILE NOT FOUND: "+args[0]);
            }
    }
        if(migration.failed){
             System.out.println("ERROR IN MIGRATION. PLEASE VERIFY <product home>"+File.separator+"logs"+File.separator+"SwisSQLErr.log");

        }
        // Reached on every path that does not exit earlier, so failed runs are recorded too.
        migration.saveStatus(migration.projectName,migration.failed);
        System.exit(0);
    }
 
    private void saveStatus(String proName,boolean failed){
        String status = "MIGRATION SUCCESSFUL";
        if(failed){
           status = "ERROR IN MIGRATION";
        }
        // Updates the in-memory table first, so the file rewritten below keeps all entries loaded
        // at startup plus this run.
        migrationStatus.put(proName.toLowerCase().trim(),status.trim());
        FileOutputStream fos;
        try {
            // Overwrites the whole file; entries come out in Hashtable order, in the "key :=
            // value" form the static loader splits on ':' and '='.
            fos = new FileOutputStream("./MigrationStatus.txt");
            OutputStreamWriter ow= new OutputStreamWriter(fos);
            PrintWriter out= new PrintWriter(ow);
            Set keys = migrationStatus.keySet();
            Iterator it = keys.iterator();
            while(it.hasNext()){
                String key = (String)it.next();
                String value = (String)migrationStatus.get(key);
                String line = key.toLowerCase().trim()+" := "+value.trim();
                out.println(line);
            }
            out.close();
            ow.close();
            fos.close(); 
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Moves any existing log aside, then opens a new one. It returns null when an exception
     * occurs, and main then falls back to the console streams.
     */
    private PrintStream openLog(String logfileName, boolean open) {
        FileOutputStream fos;
        File file = new File(logfileName);
        PrintStream ps = null;
        try {
            // The logs folder is made when it is missing.
            file.getAbsoluteFile().getParentFile().mkdirs();
            if (file.exists()) {
            
                int i=1;
                // The substring strips ".log". Example: with Out.log, Out1.log and Out2.log
                // present, i ends at 3; the loop then renames Out2 to Out3, Out1 to Out2 and
                // Out.log to Out1.log.
                while((new File(logfileName.substring(0,logfileName.length()-4)+i+".log")).exists()){
                    i++;
                }
                //i is one past the highest existing numbered log; shift every log up by one, dropping those past 10
                for(int j=i-1;j>=0;j--){
                    File f = null;
                    if(j==0){
                        f = new File(logfileName);                       
                    }else{
                        f = new File(logfileName.substring(0,logfileName.length()-4)+j+".log");
                    }
                   
                    // Once Out1 to Out10 exist, i is 11 and Out10.log is deleted, so at most ten
                    // numbered logs are kept.
                    if(j>9){
                        f.delete();
                    }else{
                        String oldName = logfileName.substring(0,logfileName.length()-4)+(j+1)+".log" ;
                        File f2 = new File(oldName);
                        f.renameTo(f2);
                    }
                }
                file = new File(logfileName);
            }
            
            // With open true, a header with start time, OS, Java runtime and user name is written;
            // with false, an empty stream on the same file is returned.
            if(open){
                fos = new FileOutputStream(file);
                ps = new PrintStream(fos);
                ps.println("");
                ps.println("-------------------------------------------------------------------------");
                ps.println(com.mimevex.b.d.f+com.mimevex.b.d.i+com.mimevex.b.d.void_);
                ps.println("-------------------------------------------------------------------------");
                ps.println("Started Date = "+ (new Date(System.currentTimeMillis())).toString());
                ps.println("Operating System = "+System.getProperty("os.name") + " Version "+System.getProperty("os.version"));
                ps.println("Operating System Architecture = "+System.getProperty("os.arch"));
                ps.println("Java Runtime = "+System.getProperty("java.runtime.name") + " Version "+System.getProperty("java.runtime.version"));
                ps.println("Java Boot Path = "+System.getProperty("sun.boot.library.path"));
                ps.println("User Name = "+System.getProperty("user.name"));
                ps.println("-------------------------------------------------------------------------");
                ps.println("");
            }
            if (ps == null){
                ps = new PrintStream(new FileOutputStream(file));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ps;
        }
    
    /**
     * Compares the count from supp.a against the limit from supp.do_(), both set up from the
     * license object, and converts only when allowed.
     */
    private void migrate(String[] sourceFiles,String destDir) {
      
        try{
           
            a converter = new a(0);
            g supp = a.do_();
            com.mimevex.license.a license = a.char_();
            supp.for_(license.int_());
            supp.if_(license.if_());
            int whereValue = supp.do_();
            int count = supp.a(sourceFiles,false);
            // When license.null_() is true, conversion runs with no count comparison.
            if(license.null_()){
                converter.a(sourceFiles,destDir, "");
                a.do_();
            }else if(count <= whereValue){
                converter.a(sourceFiles, destDir,"");
                int count1= a.do_().for_();
                // Compares the count after conversion with the same limit to choose between the
                // output-directory message and the zero-lines-left message.
                if(count1 < whereValue){
                    System.out.println("\r\nGenerated "+com.mimevex.b.d.e+" files are in directory: \n\" "+destDir+" \"   - directory\n\r\n");
                }else{
                    System.out.println("Number Of Lines Left For Conversion : 0  ");
                }
            }else{
                System.out.println("FILE NOT MIGRATED :: \nCURRENT COUNT IS : "+count + "\nMAX LINE AVAILABLE FOR MIGRATION IS "+whereValue);
            }
                
        }catch(Exception e){
            failed = true;
            System.out.println(e);
            e.printStackTrace();
        }
    }
    
    /**
     * Switches stdout to the console for each event message and back to the log stream. Only the
     * event name is used; the other getter results are discarded.
     */
    public void a(com.adventnet.swissql.c.a conEvent){
        
        conEvent.int_();                
        conEvent.a();
        String event = conEvent.new_();
        conEvent.for_();
        conEvent.do_();
        conEvent.if_();
        System.setOut(originalOut);
        if(event.equals(b.j))
            System.out.println("Migration in progress ... ");
        // The completion text is skipped once failed is set, so an earlier failure event or error
        // keeps it from showing.
        if(event.equals(b.m) && !failed)
            System.out.println("Migration Completed Successfully.");
        // Either failure event marks the run failed, which changes the final status written by
        // saveStatus.
        if(event.equals(b.char_) || event.equals(b.h)){
            String err = "<product home>"+File.separator+"logs"+File.separator+"SwisSQLErr_"+ projectName+".log";
            System.out.println("Migration Failed. Verify "+err+ " for more details");
            failed=true;
        }
        System.setOut(outStream);
    }
    
    /**
     * Each failed check prints a message and code to System.err, which is the error log by now,
     * and ends the process with exit status 0.
     */
    private void checkLicense(){
        license = new d();
        if (license.goto_()) {
            if(!license.null_()){
                System.err.println("Error : LICENSE KEY NOT APPLIED. KINDLY START SWISSQL PRODUCT USING GUI TO REGISTER");
                System.exit(0);
            }
            if (!license.void_()) {
                System.err.println("VERSION INFORMATION FOUND INCORRECT");
                System.err.println("LCN0002");
                System.exit(0);
            }
            String status = license.b();
            com.mimevex.license.a licenseInfo = a.char_();
        
            // When d.long_() is true, the text becomes the licensed prefix plus licenseInfo.d(),
            // or a single space when that is null.
            if (license.case_()) {
                String str = d.long_() ? "This copy is Licensed to " : "Evaluation Copy. Not For Commercial Use.";
                if (d.long_()) {
                    if (licenseInfo.d() != null) {
                        str = str + licenseInfo.d();
                    } else {
                        str = " ";
                    }
                } else if(d.for_()){
                     System.err.println("EVALUATION COPY OF THE PRODUCT EXPIRED.");
                     System.err.println("LCN0003");
                     System.exit(0);
                }
                // The expiry line and the checks on status are only done when licenseInfo.new_()
                // is false; otherwise str is printed alone.
                if (!licenseInfo.new_()) {
                    System.out.println(str + " Will Expire On "+d.if_);
                    if (status.equalsIgnoreCase("Product Expired")) {
                        System.err.println("PRODUCT EXPIRED.");
                        System.err.println("LCN0003");
                        System.exit(0);
                    }
                    if (status.equalsIgnoreCase("Date Invalid")) {
                        System.err.println("Invalid date settings found");
                        System.err.println("LCN0008");
                        System.exit(0);
                    }
                } else {
                    System.out.println(str);
                }
            }
            if(!d.int_()){
                System.err.println("LCN0004");
                System.err.println("The license information is incorrect. ");
		        System.exit(0);

            }
        } else {
            System.err.println("LICENSE KEY NOT APPLIED. KINDLY START SWISSQL PRODUCT USING GUI TO REGISTER");
            System.exit(0);
        }

    }
}
