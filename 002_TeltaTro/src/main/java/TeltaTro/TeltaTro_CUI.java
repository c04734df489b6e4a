/*
 * Runs a text-menu console front end for a packet filter. It reads numbered choices and typed
 * values from standard input and forwards each request to a single TeltaTro_2 object held in
 * saver, which keeps the interface handles and filters. The constructor prepares three working
 * folders and restores saved state from the RECORD folder. showMainMenu then loops, dispatching to
 * the handle menu, the filter menu and start/stop filtering; on exit, finisher stops filtering if
 * needed and records state back to RECORD. Users type 1-based numbers, which are turned into
 * 0-based indexes before each saver call, and bad input prints a message and repeats the prompt
 * instead of ending the program.
 */
package TeltaTro;

import CalraNex.PacketFiltering;
import CalraNex.PacketFilteringException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public class TeltaTro_CUI
{
  /**
   * The single shared model behind every menu. Handles and filters added, edited, loaded or saved
   * through any menu all live here, and its working state decides whether start and stop are
   * allowed.
   */
  private TeltaTro_2 saver = new TeltaTro_2();
  
  /**
   * The folder names are relative, so all three folders are created under the process's working
   * directory. Filter files, handle files and the recorded state are kept apart in them.
   */
  private static final String fFolder = "FILTERS";
  private static final String hFolder = "HANDLES";
  private static final String lFolder = "RECORD";
  /**
   * One reader serves every prompt. A second BufferedReader on System.in could swallow lines this
   * one has already buffered.
   */
  private BufferedReader systemIn = new BufferedReader(new InputStreamReader(System.in));
  
  /**
   * Each folder is created when absent and rejected when a plain file holds its name, because
   * later reads and writes build paths as folder + "/" + name. Restoring comes last, after RECORD
   * is known to be a directory.
   */
  public TeltaTro_CUI() throws Exception
  {
    File fFldr = new File(fFolder);
    if (fFldr.exists() == false) {
      fFldr.mkdir();
    } else if (fFldr.isFile()) {
      throw new Exception("Delete \"FILTERS\" File Before Starting This Application");
    }
    File hFldr = new File(hFolder);
    if (hFldr.exists() == false) {
      hFldr.mkdir();
    } else if (hFldr.isFile()) {
      throw new Exception("Delete \"HANDLES\" File Before Starting This Application");
    }
    File lFldr = new File(lFolder);
    if (lFldr.exists() == false) {
      lFldr.mkdir();
    } else if (lFldr.isFile()) {
      throw new Exception("Delete \"RECORD\" File Before Starting This Application");
    }
    this.saver.restoreList(lFolder);
  }
  
  /**
   * Repeats the main menu until 9 is chosen, then calls finisher, so state is recorded only on a
   * normal exit. A non-number prints a message and shows the menu again. Any other exception
   * escaping a sub-menu, including IOException from reading input, prints its stack trace and ends
   * the process with status 1, which skips finisher.
   */
  private void showMainMenu()
    throws PacketFilteringException, IOException, Exception
  {
    boolean isFinished;
    do
    {
      isFinished = false;
      try
      {
        System.out.println("1. Start Filtering");
        System.out.println("2. Stop Filtering");
        System.out.println("3. Operate Interface");
        System.out.println("4. Operate Filter");
        System.out.println("9. Finish");
        System.out.print("> ");
        String input = this.systemIn.readLine();
        System.out.println();
        try
        {
          int inNum = Integer.parseInt(input);
          switch (inNum)
          {
          case 1: 
            startFiltering();
            break;
          case 2: 
            stopFiltering();
            break;
          case 3: 
            showHandleMenu();
            break;
          case 4: 
            showFilterMenu();
            break;
          case 9: 
            isFinished = true;
            break;
          default: 
            System.out.println("No Such Command!\n");
          }
        }
        catch (NumberFormatException nfe)
        {
          System.out.println("Incorrect Input!\n");
        }
      }
      catch (Exception e)
      {
        System.out.println("Unexpected Error Occurred!");
        e.printStackTrace();
        System.exit(1);
      }
    } while (!isFinished);
    finisher();
  }
  
  /**
   * Refuses to start while filtering is already working or while no handle exists, then asks for
   * the bound address and two handle numbers. The numbers are shown 1-based by showAllHandle, so
   * entering 1 and 2 passes indexes 0 and 1. No range check happens here; the values go to
   * saver.startFiltering as given.
   */
  private void startFiltering()
    throws IOException, PacketFilteringException
  {
    if (this.saver.isWorking())
    {
      System.out.println("Filtering has Worked Already!\n");
      return;
    }
    if (this.saver.getHandleNum() == 0)
    {
      System.out.println("No Handle Has Been Made Yet!\n");
      return;
    }
    try
    {
      // Accepts the same keywords as filter addresses (localhost, nomask, all and their v6 forms)
      // or a dotted decimal address, and asks again until one parses.
      InetAddress adrs = InetAddressInputter("Bound IPAddress");
      System.out.println();
      showAllHandle();
      System.out.println();
      System.out.println("Inbound Interface Handle Number");
      System.out.print("> ");
      int inbound = Integer.parseInt(this.systemIn.readLine()) - 1;
      System.out.println("Outbound Interface Handle Number");
      System.out.print("> ");
      int outbound = Integer.parseInt(this.systemIn.readLine()) - 1;
      System.out.println();
      this.saver.startFiltering(adrs, inbound, outbound);
    }
    catch (NumberFormatException nfe)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  /**
   * Calls saver.stopFiltering only when saver reports it is working, so stopping twice just prints
   * a notice.
   */
  private void stopFiltering()
    throws PacketFilteringException
  {
    if (!this.saver.isWorking())
    {
      System.out.println("Filtering isn't Working Now!\n");
      return;
    }
    this.saver.stopFiltering();
  }
  
  /**
   * Stopping before recording keeps a running filter from outliving the menu. The state is then
   * written to the RECORD folder that the constructor restored from.
   */
  private void finisher()
    throws PacketFilteringException, IOException, Exception
  {
    if (this.saver.isWorking()) {
      stopFiltering();
    }
    this.saver.recordList(lFolder);
  }
  
  /**
   * Loops over the handle sub-menu until 9 is chosen. A non-number prints a message and redraws
   * the menu. IOException and ClassNotFoundException from loading go up to showMainMenu, which
   * exits.
   */
  private void showHandleMenu()
    throws IOException, ClassNotFoundException
  {
    boolean isFinished;
    do
    {
      isFinished = false;
      System.out.println("1. Show All Interface Handle");
      System.out.println("2. Make New Interface Handle");
      System.out.println("3. Delete Interface Handle");
      System.out.println("4. Edit Interface Handle");
      System.out.println("5. Load Interface Handle File");
      System.out.println("6. Save Interface Handle File");
      System.out.println("7. Delete Interface Handle File");
      System.out.println("9. Return");
      try
      {
        System.out.print("> ");
        String input = this.systemIn.readLine();
        System.out.println();
        int inNum = Integer.parseInt(input);
        switch (inNum)
        {
        case 1: 
          showAllHandle();
          // Waits for Enter so the list stays on screen before the menu is printed again; the line
          // read is discarded.
          this.systemIn.readLine();
          break;
        case 2: 
          makeNewHandle();
          break;
        case 3: 
          deleteHandle();
          break;
        case 4: 
          showEditHandleMenu();
          break;
        case 5: 
          loadHandle();
          break;
        case 6: 
          saveHandle();
          break;
        case 7: 
          deleteHandleFile();
          break;
        default: 
          System.out.println("No Such Command!\n");
          break;
        // Placing case 9 after default changes nothing, because a switch picks the matching label
        // regardless of order.
        case 9: 
          isFinished = true;
        }
      }
      catch (NumberFormatException nfe)
      {
        System.out.println("Incorrect Input!\n");
      }
    } while (!isFinished);
  }
  
  /**
   * Numbers lines from 1, so the number shown for a handle is its saver index plus one; every
   * prompt that follows subtracts one to undo this.
   */
  private void showAllHandle()
  {
    if (this.saver.getHandleNum() == 0)
    {
      System.out.println("No Interface Handle Has Been Made Yet!\n");
      return;
    }
    for (int i = 0; i < this.saver.getHandleNum(); i++) {
      System.out.println((i + 1) + " : " + this.saver.getHandleString(i));
    }
  }
  
  /**
   * Only 1 or 2 creates a handle, of black-list or white-list kind. Any other number prints a
   * notice and adds nothing.
   */
  private void makeNewHandle()
    throws IOException
  {
    System.out.println("1. Black List Interface Handle");
    System.out.println("2. White List Interface Handle");
    try
    {
      System.out.print("> ");
      String input = this.systemIn.readLine();
      int inNum = Integer.parseInt(input);
      System.out.println();
      switch (inNum)
      {
      case 1: 
        this.saver.addBlackListHandle();
        break;
      case 2: 
        this.saver.addWhiteListHandle();
        break;
      default: 
        System.out.println("No Such Command!\n");
      }
    }
    catch (NumberFormatException nfe)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  /**
   * Typing all, in any case, clears every handle. Otherwise the 1-based number becomes an index,
   * and an IndexOutOfBoundsException from removeHandle is turned into an Incorrect Input message.
   */
  private void deleteHandle()
    throws IOException
  {
    if (this.saver.getHandleNum() == 0)
    {
      System.out.println("No Interface Handle Has Been Made Yet!\n");
      return;
    }
    showAllHandle();
    try
    {
      System.out.println("Interface Handle Number");
      System.out.print("> ");
      String input = this.systemIn.readLine();
      System.out.println();
      if (input.equalsIgnoreCase("all"))
      {
        this.saver.clearHandle();
      }
      else
      {
        int index = Integer.parseInt(input) - 1;
        try
        {
          this.saver.removeHandle(index);
        }
        catch (IndexOutOfBoundsException ioobe)
        {
          System.out.println("Incorrect Input!\n");
        }
      }
    }
    catch (NumberFormatException nfe)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  /**
   * Lists the handle files found in HANDLES and loads the chosen one by path. An out-of-range
   * choice throws ArrayIndexOutOfBoundsException from hlist[input]; it is a subclass of
   * IndexOutOfBoundsException, so it is reported. IOException and ClassNotFoundException are
   * rethrown before the catch-all Exception clause can absorb them, so only other failures print
   * the cannot-load message.
   */
  private void loadHandle()
    throws IOException, ClassNotFoundException
  {
    String[] hlist = TeltaTro_2.searchHandle(hFolder);
    if (hlist.length == 0)
    {
      System.out.println("Found No Interface Handle File\n");
      return;
    }
    for (int i = 0; i < hlist.length; i++) {
      System.out.println((i + 1) + " : " + hlist[i]);
    }
    try
    {
      System.out.println("Interface Handle Number");
      System.out.print("> ");
      int input = Integer.parseInt(this.systemIn.readLine()) - 1;
      
      System.out.println();
      this.saver.readInterfaceHandle(hFolder + "/" + hlist[input]);
    }
    catch (NumberFormatException nfe)
    {
      System.out.println("Incorrect Input!\n");
    }
    catch (IndexOutOfBoundsException ioobe)
    {
      System.out.println("Incorrect Input!\n");
    }
    catch (IOException ioe)
    {
      throw ioe;
    }
    catch (ClassNotFoundException cnfe)
    {
      throw cnfe;
    }
    catch (Exception e)
    {
      System.out.println("Can't This Handle!\n");
    }
  }
  
  /**
   * Takes a handle number and a file name, and asks Y/N before writing when the file already
   * exists. On Y, an IndexOutOfBoundsException from writeInterfaceHandle prints a message, and
   * continue asks Y/N again with the same index and name; N leaves without writing. The return
   * after that loop keeps the plain write below from running a second time.
   */
  private void saveHandle()
    throws IOException
  {
    if (this.saver.getHandleNum() == 0)
    {
      System.out.println("No Handle Has Been Made Yet!\n");
      return;
    }
    showAllHandle();
    try
    {
      System.out.println("Interface Handle Number");
      System.out.print("> ");
      int index = Integer.parseInt(this.systemIn.readLine()) - 1;
      
      System.out.println("Interface Handle File Name");
      System.out.print("> ");
      String filename = this.systemIn.readLine();
      if (TeltaTro_2.existHandle(hFolder + "/" + filename))
      {
        System.out.println("Overwrite? Y/N");
        for (;;)
        {
          System.out.print("> ");
          String input = this.systemIn.readLine();
          if (input.equalsIgnoreCase("Y"))
          {
            try
            {
              this.saver.writeInterfaceHandle(hFolder + "/" + filename, index);
            }
            catch (IndexOutOfBoundsException ioobe)
            {
              System.out.println("Incorrect Input!\n");
              continue;
            }
            break;
          }
          if (input.equalsIgnoreCase("N")) {
            break;
          }
          System.out.println("Incorrect Input!\n");
        }
        System.out.println();
        return;
      }
      try
      {
        System.out.println();
        this.saver.writeInterfaceHandle(hFolder + "/" + filename, index);
      }
      catch (IndexOutOfBoundsException ioobe)
      {
        System.out.println("Incorrect Input!\n");
      }
    }
    catch (NumberFormatException nfe)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  /**
   * Deletes a file listed from HANDLES through the static TeltaTro_2.deleteHandle. A bad number is
   * caught as IndexOutOfBoundsException, and any other failure from the delete prints a
   * cannot-delete message.
   */
  private void deleteHandleFile()
    throws IOException
  {
    String[] hlist = TeltaTro_2.searchHandle(hFolder);
    if (hlist.length == 0)
    {
      System.out.println("Found No Interface Handle File\n");
      return;
    }
    for (int i = 0; i < hlist.length; i++) {
      System.out.println((i + 1) + " : " + hlist[i]);
    }
    try
    {
      System.out.println("Interface Handle Number");
      System.out.print("> ");
      int input = Integer.parseInt(this.systemIn.readLine()) - 1;
      System.out.println();
      try
      {
        TeltaTro_2.deleteHandle(hFolder + "/" + hlist[input]);
      }
      catch (IndexOutOfBoundsException ioobe)
      {
        System.out.println("Incorrect Input!\n");
      }
      catch (Exception e)
      {
        System.out.println("Can't Delete This File!\n");
      }
    }
    catch (NumberFormatException nfe)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  /**
   * Entered only when at least one handle exists. Loops until 9 is chosen, over viewing, adding
   * and removing the filters attached to a handle.
   */
  private void showEditHandleMenu()
    throws IOException
  {
    if (this.saver.getHandleNum() == 0)
    {
      System.out.println("No Handle Has Been Made Yet!\n");
      return;
    }
    boolean isFinished;
    do
    {
      isFinished = false;
      System.out.println("1. Show Filters in Interface Handle");
      System.out.println("2. Add Filter to Interface Handle");
      System.out.println("3. Remove Filter from Interface Handle");
      System.out.println("9. Return");
      System.out.print("> ");
      String input = this.systemIn.readLine();
      System.out.println();
      try
      {
        int inNum = Integer.parseInt(input);
        switch (inNum)
        {
        case 1: 
          showFiltersInHandle();
          this.systemIn.readLine();
          break;
        case 2: 
          addFilterToHandle();
          break;
        case 3: 
          removeFilterFromHandle();
          break;
        default: 
          System.out.println("No Such Command!\n");
          break;
        case 9: 
          isFinished = true;
        }
      }
      catch (NumberFormatException nfe)
      {
        System.out.println("Incorrect Input!\n");
      }
    } while (!isFinished);
  }
  
  /**
   * An out-of-range handle number is reported only if toStringFiltersInHandle throws
   * IndexOutOfBoundsException for it. An empty array prints a notice instead of a list.
   */
  private void showFiltersInHandle()
    throws IOException
  {
    showAllHandle();
    try
    {
      System.out.println("Interface Handle Number");
      System.out.print("> ");
      int input = Integer.parseInt(this.systemIn.readLine()) - 1;
      
      System.out.println();
      String[] list = this.saver.toStringFiltersInHandle(input);
      if (list.length == 0)
      {
        System.out.println("No Filter is Added in!");
        return;
      }
      for (int i = 0; i < list.length; i++) {
        System.out.println(list[i]);
      }
      return;
    }
    catch (NumberFormatException nfe)
    {
      System.out.println("Incorrect Input!\n");
    }
    catch (IndexOutOfBoundsException ioobe)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  /**
   * Checks the handle index itself before asking for a filter. With three handles, entering 4
   * gives index 3, which is above 2, and entering 0 gives -1; both are thrown as
   * IndexOutOfBoundsException and caught below. The filter count is checked only after a valid
   * handle, and the filter index goes to setFilterToHandle unchecked.
   */
  private void addFilterToHandle()
    throws IOException
  {
    try
    {
      showAllHandle();
      System.out.println("Interface Handle Number");
      System.out.print("> ");
      int hnum = Integer.parseInt(this.systemIn.readLine()) - 1;
      System.out.println();
      if ((hnum > this.saver.getHandleNum() - 1) || (hnum < 0)) {
        throw new IndexOutOfBoundsException("Index: " + Integer.toString(hnum));
      }
      if (this.saver.getFilterNum() == 0)
      {
        System.out.println("No Filter Has Been Made Yet!\n");
        return;
      }
      showAllFilter();
      System.out.println("Filter Number");
      System.out.print("> ");
      int fnum = Integer.parseInt(this.systemIn.readLine()) - 1;
      
      System.out.println();
      this.saver.setFilterToHandle(hnum, fnum);
    }
    catch (NumberFormatException nfe)
    {
      System.out.println("Incorrect Input!\n");
    }
    catch (IndexOutOfBoundsException ioobe)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  /**
   * Filters are numbered within the chosen handle, so fIndex points into that handle's list, not
   * into the global filter list shown by showAllFilter.
   */
  private void removeFilterFromHandle()
    throws IOException
  {
    showAllHandle();
    try
    {
      System.out.println("Interface Handle Number");
      System.out.print("> ");
      int hIndex = Integer.parseInt(this.systemIn.readLine()) - 1;
      
      System.out.println();
      String[] list = this.saver.toStringFiltersInHandle(hIndex);
      if (list.length == 0)
      {
        System.out.println("No Filter is Added in!\n");
        return;
      }
      for (int i = 0; i < list.length; i++) {
        System.out.println((i + 1) + " : " + list[i]);
      }
      System.out.println("Filter Number");
      System.out.print("> ");
      int fIndex = Integer.parseInt(this.systemIn.readLine()) - 1;
      
      System.out.println();
      this.saver.removeFilterFromHandle(hIndex, fIndex);
    }
    catch (NumberFormatException nfe)
    {
      System.out.println("Incorrect Input!\n");
    }
    catch (IndexOutOfBoundsException ioobe)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  /**
   * Same loop shape as the handle sub-menu, but over the global filter list and the FILTERS
   * folder.
   */
  private void showFilterMenu()
    throws IOException, PacketFilteringException, ClassNotFoundException
  {
    boolean isFinished;
    do
    {
      isFinished = false;
      System.out.println("1. Show All Filter");
      System.out.println("2. Make new Filter");
      System.out.println("3. Delete Filter");
      System.out.println("4. Edit Filter");
      System.out.println("5. Load Filter File");
      System.out.println("6. Save Filter File");
      System.out.println("7. Delete Filter File");
      System.out.println("9. Return");
      try
      {
        System.out.print("> ");
        String input = this.systemIn.readLine();
        System.out.println();
        int inNum = Integer.parseInt(input);
        switch (inNum)
        {
        case 1: 
          showAllFilter();
          this.systemIn.readLine();
          break;
        case 2: 
          makeNewFilter();
          break;
        case 3: 
          deleteFilter();
          break;
        case 4: 
          editFilter();
          break;
        case 5: 
          loadFilter();
          break;
        case 6: 
          saveFilter();
          break;
        case 7: 
          deleteFilterFile();
          break;
        default: 
          System.out.println("No Such Command!\n");
          break;
        case 9: 
          isFinished = true;
        }
      }
      catch (NumberFormatException nfe)
      {
        System.out.println("Incorrect Input!\n");
      }
    } while (!isFinished);
  }
  
  /**
   * Uses the same 1-based numbering as showAllHandle.
   */
  private void showAllFilter()
  {
    if (this.saver.getFilterNum() == 0)
    {
      System.out.println("No Filter Has Been Made Yet!\n");
      return;
    }
    for (int i = 0; i < this.saver.getFilterNum(); i++) {
      System.out.println((i + 1) + " : " + this.saver.getFilterString(i));
    }
  }
  
  /**
   * Typing all, in any case, clears every filter. Otherwise the index goes to removeFilter, and an
   * IndexOutOfBoundsException from it is reported.
   */
  private void deleteFilter()
    throws IOException
  {
    if (this.saver.getFilterNum() == 0)
    {
      System.out.println("No Filter Has Been Made Yet!\n");
      return;
    }
    showAllFilter();
    try
    {
      System.out.println("Filter Number");
      System.out.print("> ");
      String input = this.systemIn.readLine();
      System.out.println();
      if (input.equalsIgnoreCase("all"))
      {
        this.saver.clearFilter();
      }
      else
      {
        int index = Integer.parseInt(input) - 1;
        this.saver.removeFilter(index);
      }
    }
    catch (NumberFormatException nfe)
    {
      System.out.println("Incorrect Input!\n");
    }
    catch (IndexOutOfBoundsException ioobe)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  /**
   * Only the array lookup and the read are guarded for IndexOutOfBoundsException. IOException and
   * ClassNotFoundException from readFilterDescriptor go up to the main menu, which exits.
   */
  private void loadFilter()
    throws IOException, ClassNotFoundException
  {
    String[] list = TeltaTro_2.searchFilter(fFolder);
    if (list.length == 0)
    {
      System.out.println("Found No Filter File\n");
      return;
    }
    for (int i = 0; i < list.length; i++) {
      System.out.println((i + 1) + " : " + list[i]);
    }
    try
    {
      System.out.print("> ");
      int input = Integer.parseInt(this.systemIn.readLine()) - 1;
      System.out.println();
      try
      {
        this.saver.readFilterDescriptor(fFolder + "/" + list[input]);
      }
      catch (IndexOutOfBoundsException ioobe)
      {
        System.out.println("Incorrect Input!\n");
      }
    }
    catch (NumberFormatException nfe)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  /**
   * Mirrors saveHandle. For an existing file name, Y writes and breaks out; an
   * IndexOutOfBoundsException prints a message and loops back to the Y/N prompt; N skips the
   * write. The blank line at the end is printed for either branch.
   */
  private void saveFilter()
    throws IOException
  {
    if (this.saver.getFilterNum() == 0)
    {
      System.out.println("No Filter Has Been Made Yet!\n");
      return;
    }
    showAllFilter();
    try
    {
      System.out.println("Filter Number");
      System.out.print("> ");
      int index = Integer.parseInt(this.systemIn.readLine()) - 1;
      
      System.out.println("Filter File Name");
      String filename = this.systemIn.readLine();
      if (TeltaTro_2.existFilter(fFolder + "/" + filename))
      {
        System.out.println("Overwrite? Y/N");
        for (;;)
        {
          System.out.print("> ");
          String input = this.systemIn.readLine();
          if (input.equalsIgnoreCase("Y"))
          {
            try
            {
              this.saver.writeFilterDescriptor(fFolder + "/" + filename, index);
              break;
            }
            catch (IndexOutOfBoundsException ioobe)
            {
              System.out.println("Incorrect Input!");
            }
            continue;
          }
          if (input.equalsIgnoreCase("N")) {
            break;
          }
          System.out.println("Incorrect Input!");
        }
      }
      else
      {
        try
        {
          this.saver.writeFilterDescriptor(fFolder + "/" + filename, index);
        }
        catch (IndexOutOfBoundsException ioobe)
        {
          System.out.println("Incorrect Input!");
        }
      }
      System.out.println();
    }
    catch (NumberFormatException nfe)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  /**
   * Unlike handle files, a filter file is deleted through the saver instance. A choice outside the
   * listed files is caught from list[index].
   */
  private void deleteFilterFile()
    throws IOException
  {
    String[] list = TeltaTro_2.searchFilter(fFolder);
    if (list.length == 0)
    {
      System.out.println("Found No Filter File\n");
      return;
    }
    for (int i = 0; i < list.length; i++) {
      System.out.println((i + 1) + " : " + list[i]);
    }
    try
    {
      System.out.println("Filter File Number");
      System.out.print("> ");
      int index = Integer.parseInt(this.systemIn.readLine()) - 1;
      System.out.println();
      this.saver.deleteFilter(fFolder + "/" + list[index]);
    }
    catch (NumberFormatException nfe)
    {
      System.out.println("Incorrect Input!\n");
    }
    catch (IndexOutOfBoundsException ioobe)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  /**
   * The NumberFormatException clause must come before IllegalArgumentException, its superclass.
   * The second clause reports any other IllegalArgumentException raised while building or adding
   * the filter.
   */
  private void makeNewFilter()
    throws IOException
  {
    System.out.println("1. IP Filter");
    System.out.println("2. ICMP Filter");
    System.out.println("3. TCP Filter");
    System.out.println("4. UDP Filter");
    System.out.println("9. Return");
    System.out.print("> ");
    try
    {
      String input = this.systemIn.readLine();
      System.out.println();
      int inNum = Integer.parseInt(input);
      switch (inNum)
      {
      case 1: 
        makeNewIPFilter();
        break;
      case 2: 
        makeNewICMPFilter();
        break;
      case 3: 
        makeNewTCPFilter();
        break;
      case 4: 
        makeNewUDPFilter();
        break;
      default: 
        System.out.println("No Such Command!\n");
      }
      System.out.println();
    }
    catch (NumberFormatException nfe)
    {
      System.out.println("Incorrect Input!\n");
    }
    catch (IllegalArgumentException iae)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  /**
   * IP and ICMP filters take only the four addresses; the TCP and UDP builders also take four
   * ports.
   */
  private void makeNewIPFilter()
    throws IOException
  {
    InetAddress[] inetadrs = get4IPelements();
    this.saver.addIPfilter(inetadrs[0], inetadrs[1], inetadrs[2], inetadrs[3]);
  }
  
  private void makeNewICMPFilter()
    throws IOException
  {
    InetAddress[] inetadrs = get4IPelements();
    this.saver.addICMPfilter(inetadrs[0], inetadrs[1], inetadrs[2], inetadrs[3]);
  }
  
  private void makeNewTCPFilter()
    throws IOException
  {
    InetAddress[] inetadrs = get4IPelements();
    int[] ports = get4port();
    this.saver.addTCPfilter(inetadrs[0], inetadrs[1], inetadrs[2], inetadrs[3], ports[0], ports[1], ports[2], ports[3]);
  }
  
  private void makeNewUDPFilter()
    throws IOException
  {
    InetAddress[] inetadrs = get4IPelements();
    int[] ports = get4port();
    this.saver.addUDPfilter(inetadrs[0], inetadrs[1], inetadrs[2], inetadrs[3], ports[0], ports[1], ports[2], ports[3]);
  }
  
  /**
   * Picks the edit routine from the filter's protocol, treating ANY_PROTOCOL as a plain IP filter.
   * The case labels compile only because these PacketFiltering fields are constants, and a
   * protocol matching none of them edits nothing. Edits use the E inputters, so each value may be
   * answered with noedit.
   */
  private void editFilter()
    throws IOException
  {
    if (this.saver.getFilterNum() == 0)
    {
      System.out.println("No Filter Has Been Made Yet!\n");
      return;
    }
    showAllFilter();
    try
    {
      System.out.println("Filter Number");
      System.out.print("> ");
      int input = Integer.parseInt(this.systemIn.readLine()) - 1;
      System.out.println();
      int protocol = this.saver.getFilterProtocol(input);
      switch (protocol)
      {
      case PacketFiltering.ANY_PROTOCOL: 
        editIPFilter(input);
        break;
      case PacketFiltering.ICMP: 
        editICMPFilter(input);
        break;
      case PacketFiltering.TCP: 
        editTCPFilter(input);
        break;
      case PacketFiltering.UDP: 
        editUDPFilter(input);
      }
      System.out.println();
    }
    catch (NumberFormatException nfe)
    {
      System.out.println("Incorrect Input!\n");
    }
    catch (IndexOutOfBoundsException ioobe)
    {
      System.out.println("Incorrect Input!\n");
    }
    catch (IllegalArgumentException iae)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  private void editIPFilter(int index)
    throws IOException
  {
    InetAddress[] inetadrs = get4IPelementsE();
    try
    {
      this.saver.editIPFilter(index, inetadrs[0], inetadrs[1], inetadrs[2], inetadrs[3]);
    }
    catch (IndexOutOfBoundsException ioobe)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  private void editICMPFilter(int index)
    throws IOException
  {
    InetAddress[] inetadrs = get4IPelementsE();
    try
    {
      this.saver.editICMPFilter(index, inetadrs[0], inetadrs[1], inetadrs[2], inetadrs[3]);
    }
    catch (IndexOutOfBoundsException ioobe)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  private void editTCPFilter(int index)
    throws IOException
  {
    InetAddress[] inetadrs = get4IPelementsE();
    int[] ports = get4portE();
    try
    {
      this.saver.editTCPFilter(index, inetadrs[0], inetadrs[1], inetadrs[2], inetadrs[3], ports[0], ports[1], ports[2], ports[3]);
    }
    catch (IndexOutOfBoundsException ioobe)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  private void editUDPFilter(int index)
    throws IOException
  {
    InetAddress[] inetadrs = get4IPelementsE();
    int[] ports = get4portE();
    try
    {
      this.saver.editUDPFilter(index, inetadrs[0], inetadrs[1], inetadrs[2], inetadrs[3], ports[0], ports[1], ports[2], ports[3]);
    }
    catch (IndexOutOfBoundsException ioobe)
    {
      System.out.println("Incorrect Input!\n");
    }
  }
  
  /**
   * Prompts in the order source, ceiling source, destination, ceiling destination, but stores the
   * answers at 0, 2, 1, 3. This gives the array [source, destination, ceiling source, ceiling
   * destination] that the add calls take in order. For example, answers 80, 90, 1024, 2048 yield
   * {80, 1024, 90, 2048}.
   */
  private int[] get4port()
    throws IOException
  {
    int[] ports = new int[4];
    ports[0] = portInputter("Source Port");
    ports[2] = portInputter("Ceiling Source Port");
    ports[1] = portInputter("Destinatiopn Port");
    ports[3] = portInputter("Ceiling Destinatiopn Port");
    return ports;
  }
  
  /**
   * Uses the same slot layout as get4port, with noedit allowed at each prompt.
   */
  private int[] get4portE()
    throws IOException
  {
    int[] ports = new int[4];
    ports[0] = portInputterE("Source Port");
    ports[2] = portInputterE("Ceiling Source Port");
    ports[1] = portInputterE("Destinatiopn Port");
    ports[3] = portInputterE("Ceiling Destinatiopn Port");
    return ports;
  }
  
  /**
   * Same as InetAddressInputter plus noedit, which returns null, so the edit call receives null
   * for that slot. Keywords are matched case-insensitively before falling back to numeric parsing,
   * and the loop repeats only on UnknownHostException or NumberFormatException.
   */
  private InetAddress InetAddressInputterE(String s)
    throws IOException
  {
    for (;;)
    {
      try
      {
        System.out.println(s);
        System.out.print("> ");
        String input = this.systemIn.readLine();
        InetAddress adrs;
        if (input.equalsIgnoreCase("localhost")) {
          // getLocalHost resolves this machine's name, so it can throw UnknownHostException, which
          // re-prompts.
          adrs = InetAddress.getLocalHost();
        } else if (input.equalsIgnoreCase("nomask")) {
          adrs = PacketFiltering.NO_MASKv4;
        } else if (input.equalsIgnoreCase("nomaskv6")) {
          adrs = PacketFiltering.NO_MASKv6;
        } else if (input.equalsIgnoreCase("all")) {
          adrs = PacketFiltering.ALL_IPv4;
        } else if (input.equalsIgnoreCase("allv6")) {
          adrs = PacketFiltering.ALL_IPv6;
        } else if (input.equalsIgnoreCase("noedit")) {
          adrs = null;
        } else {
          adrs = getByAddress(input);
        }
        return adrs;
      }
      catch (UnknownHostException uhe)
      {
        System.out.println("Incorrect Input!\n");
      }
      catch (NumberFormatException nfe)
      {
        System.out.println("Incorrect Input!\n");
      }
    }
  }
  
  /**
   * Loops until one entry parses. localhost, nomask, nomaskv6, all and allv6 select fixed values;
   * anything else is read as dotted decimal numbers by getByAddress. A malformed entry prints a
   * message and shows the same prompt again.
   */
  private InetAddress InetAddressInputter(String s)
    throws IOException
  {
    for (;;)
    {
      try
      {
        System.out.println(s);
        System.out.print("> ");
        String input = this.systemIn.readLine();
        InetAddress adrs;
        if (input.equalsIgnoreCase("localhost")) {
          adrs = InetAddress.getLocalHost();
        } else if (input.equalsIgnoreCase("nomask")) {
          adrs = PacketFiltering.NO_MASKv4;
        } else if (input.equalsIgnoreCase("nomaskv6")) {
          adrs = PacketFiltering.NO_MASKv6;
        } else if (input.equalsIgnoreCase("all")) {
          adrs = PacketFiltering.ALL_IPv4;
        } else if (input.equalsIgnoreCase("allv6")) {
          adrs = PacketFiltering.ALL_IPv6;
        } else {
          adrs = getByAddress(input);
        }
        return adrs;
      }
      catch (UnknownHostException uhe)
      {
        System.out.println("Incorrect Input!\n");
      }
      catch (NumberFormatException nfe)
      {
        System.out.println("Incorrect Input!\n");
      }
    }
  }
  
  private InetAddress[] get4IPelementsE()
    throws IOException
  {
    InetAddress[] inetadrs = new InetAddress[4];
    inetadrs[0] = InetAddressInputterE("Source IPAddress");
    inetadrs[1] = InetAddressInputterE("Source Subnet Mask");
    inetadrs[2] = InetAddressInputterE("Destinatiopn IPAddress");
    inetadrs[3] = InetAddressInputterE("Destinatiopn Subnet Mask");
    return inetadrs;
  }
  
  /**
   * Fills the slots in prompt order: source address, source mask, destination address, destination
   * mask, which matches the argument order of the add calls.
   */
  private InetAddress[] get4IPelements()
    throws IOException
  {
    InetAddress[] inetadrs = new InetAddress[4];
    inetadrs[0] = InetAddressInputter("Source IPAddress");
    inetadrs[1] = InetAddressInputter("Source Subnet Mask");
    inetadrs[2] = InetAddressInputter("Destinatiopn IPAddress");
    inetadrs[3] = InetAddressInputter("Destinatiopn Subnet Mask");
    return inetadrs;
  }
  
  /**
   * anyport and noset map to PacketFiltering constants, and any other text must parse as an int.
   * No range is checked here, so values such as 70000 or -5 are returned as typed.
   */
  private int portInputter(String s)
    throws IOException
  {
    for (;;)
    {
      try
      {
        System.out.println(s);
        System.out.print("> ");
        String input = this.systemIn.readLine();
        int port;
        if (input.equalsIgnoreCase("anyport")) {
          port = PacketFiltering.ANY_PORT;
        } else if (input.equalsIgnoreCase("noset")) {
          port = PacketFiltering.NO_SET;
        } else {
          port = Integer.parseInt(input);
        }
        return port;
      }
      catch (NumberFormatException nfe)
      {
        System.out.println("Incorrect Input!\n");
      }
    }
  }
  
  /**
   * Same as portInputter, except that noedit returns -1.
   */
  private int portInputterE(String s)
    throws IOException
  {
    for (;;)
    {
      try
      {
        System.out.println(s);
        System.out.print("> ");
        String input = this.systemIn.readLine();
        int port;
        if (input.equalsIgnoreCase("anyport")) {
          port = PacketFiltering.ANY_PORT;
        } else if (input.equalsIgnoreCase("noset")) {
          port = PacketFiltering.NO_SET;
        } else if (input.equalsIgnoreCase("noedit")) {
          port = -1;
        } else {
          port = Integer.parseInt(input);
        }
        return port;
      }
      catch (NumberFormatException nfe)
      {
        System.out.println("Incorrect Input!\n");
      }
    }
  }
  
  private static InetAddress getByAddress(String ipadrs)
    throws NumberFormatException, UnknownHostException
  {
    StringTokenizer tok = new StringTokenizer(ipadrs, ".");
    byte[] adrspart = new byte[tok.countTokens()];
    for (int i = 0; tok.hasMoreTokens(); i++)
    {
      String input = tok.nextToken();
      adrspart[i] = (byte)Integer.parseInt(input);
    }
    return InetAddress.getByAddress(adrspart);
  }
  
  /**
   * Any exception from setup, such as a plain FILTERS, HANDLES or RECORD file blocking its folder,
   * is printed, and the program ends without running the menu.
   */
  public static void main(String[] args)
  {
    try
    {
      TeltaTro_CUI app = new TeltaTro_CUI();
      app.showMainMenu();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
