/*
 * Routes log messages to the Android console, to a buffered log file, or to both, filtered by
 * level, package and tag settings held in static fields. The public i/d/w/e overloads fill in a
 * default package and tag, then call one private logX method per level. That method checks
 * needOutput, optionally adds the caller's stack frame or the whole call stack, writes to Log, and
 * appends a tagged line to a shared StringBuffer. write() flushes that buffer to the file once it
 * is large enough. init() must create the buffer before file output starts, setMode opens the
 * file, and cleanup() writes out the remainder and closes it.
 */
package com.lantario.navicore.mapdal;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;

public final class Logger
{
    /**
     * Bit flags combined with | and passed to setMode. Console and File choose the outputs,
     * MoreInfo adds the caller's frame, and CallStack adds every frame from the caller down, but
     * only for warnings and errors.
     */
    public final class Mode
    {
        public static final int Console = 1 << 0;
        public static final int File    = 1 << 1;
        public static final int MoreInfo= 1 << 2;
        public static final int CallStack=1 << 3;
    }
    
    /**
     * A message passes only when its own level bit is set in mLevel; VERBOSE sets all four bits,
     * so by default every level passes.
     */
    public final class Level
    {
        public static final int INFO = 1 << 0;
        public static final int DEBUG= 1 << 1;
        public static final int WARN = 1 << 2;
        public static final int ERROR= 1 << 3;
        public static final int VERBOSE = INFO | DEBUG | WARN | ERROR;
    }
    
    /**
     * A message passes only when every bit of its pack value is set in mPackage. The default
     * allows only Other, which is the package used by the overloads that take no pack, so a call
     * tagged Map is dropped until setPackage includes Map.
     */
    public final class Package
    {
        public static final int Mapdal = 1 << 0;
        public static final int Map    = 1 << 1;
        public static final int Navi   = 1 << 2;
        public static final int Poiquery=1 << 3;
        public static final int Bus = 1 << 4;
        public static final int Other  = 1 << 5;
        public static final int All = Mapdal | Map | Navi | Poiquery |Bus | Other;
    }
    
    private static final String INFO_TAG = "[I]";
    private static final String DEBUG_TAG= "[D]";
    private static final String WARN_TAG = "[W]";
    private static final String ERROR_TAG= "[E]";
    
    /**
     * When this set is empty every tag passes; once any tag is added, only the listed tags pass.
     */
    private static HashSet<String> mFilterTags = new HashSet<String>();
    
    private static int mMode = Mode.Console;
    private static int mLevel= Level.VERBOSE;
    private static int mPackage = Package.Other;
    /**
     * Holds file lines until write() drains them. It stays null until init() runs, and logX
     * appends to it whenever the File bit is set and a stream is open.
     */
    private static StringBuffer mMessageBuffer = null;
    private static File mLogFile = null;
    /**
     * While this is null nothing is written to a file, even with the File bit set.
     */
    private static FileOutputStream mOutputStream = null;
    
    /**
     * Threshold measured in buffered characters, not bytes.
     */
    private static final int DEFAULT_BUFFER_SIZE = 4096;
    
    /**
     * Example: mLevel 15 (VERBOSE) and level DEBUG 2 give 15 & 2 = 2, which passes. mPackage 32
     * (Other) and pack 2 (Map) give 0, so the message is dropped. A combined pack such as Map|Navi
     * passes only if both bits are enabled.
     */
    private static boolean needOutput(int level, int pack, String tag)
    {
        return (mLevel & level) == level && (mPackage & pack) == pack 
                && ((mFilterTags.size() == 0) || mFilterTags.contains(tag));
    }
    
    private static boolean needConsole()
    {
        return (mMode & Mode.Console) == Mode.Console;
    }
    
    private static boolean needFile()
    {
        return (mMode & Mode.File) == Mode.File;
    }
    
    private static boolean needMore()
    {
        return (mMode & Mode.MoreInfo) == Mode.MoreInfo;
    }
    
    private static boolean needCallStack()
    {
        return (mMode & Mode.CallStack) == Mode.CallStack;
    }
    
    /**
     * FileOutputStream creates the file or truncates an existing one. On FileNotFoundException the
     * stream stays null, so file output is skipped, and the next setMode with the File bit set
     * tries again.
     */
    private static void open(String filepath)
    {
        mLogFile = new File(filepath);
        try
        {
            mOutputStream = new FileOutputStream(mLogFile);
        }catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Writes whatever is still buffered before closing; does nothing unless a log file is open.
     */
    private static void close()
    {
        if(mOutputStream != null)
        {
            try
            {
                if(null != mMessageBuffer && mMessageBuffer.length() != 0)
                {
                    /* 
                     * write the left message on the buffer. 
                     */
                    mOutputStream.write(mMessageBuffer.toString().getBytes());
                    mOutputStream.flush();
                }
            }catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                mOutputStream.close();
            }catch (IOException e)
            {
                e.printStackTrace();
            }
            // Clearing both fields lets a later setMode with the File bit open a new file.
            mOutputStream = null;
            mLogFile = null;
        }
    }
    
    /**
     * Nothing is written until the buffer holds at least 4096 characters. Shorter output stays in
     * memory until a later message crosses the threshold or close() runs. getBytes encodes with
     * the platform default charset.
     */
    private static void write()
    {
        if(mMessageBuffer.length() >= DEFAULT_BUFFER_SIZE)
        {
            synchronized (mMessageBuffer)
            {
                try
                {
                    mOutputStream.write(mMessageBuffer.toString().getBytes());
                    mOutputStream.flush();
                }catch (IOException e)
                {
                    e.printStackTrace();
                }
                
                mMessageBuffer.setLength(0);
            }
        }
    }
    
    private static void getMetaInfo(StringBuilder builder, StackTraceElement item)
    {
        // Produces one line of the form "at " plus the frame's toString() plus a newline; all
        // stack output is built from these.
        builder.append("at ").append(item.toString()).append("\n");
    }
    
    /**
     * Index 5 of the current thread's stack is printed as the caller. The fixed index ties this to
     * the current call depth, so any extra method between a public i/d/w/e overload and here
     * changes which frame appears.
     */
    private static void getMoreInfo(StringBuilder builder)
    {
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        getMetaInfo(builder, stacks[5]);
    }
    
    private static void getCallStack(StringBuilder builder)
    {
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        // Starts at the same index as getMoreInfo and runs to the bottom of the stack, so it
        // prints the caller and everything that led to it.
        for(int i = 5; i < stacks.length; ++i)
        {
            getMetaInfo(builder, stacks[i]);
        }
    }
    
    /**
     * With Console set, builder ends up as optional frame text plus msg, so the file line reuses
     * it. Without Console, msg is appended separately. For tag "T", msg "hi" and no MoreInfo,
     * either path writes "[I]T hi" and a newline to the buffer. logD, logW and logE follow the
     * same steps with their own Log call and prefix.
     */
    private static void logI(int pack, String tag, String msg)
    {
        if(needOutput(Level.INFO, pack, tag))
        {
            StringBuilder builder = new StringBuilder(100);
            if(needMore())
            {
                getMoreInfo(builder);
            }
            
            if(needConsole())
            {
                builder.append(msg);
                Log.i(tag, builder.toString());
            }
            
            if(needFile() && mOutputStream != null)
            {
                // At this point builder already ends with msg, because the console branch appended
                // it.
                if(needConsole())
                {
                    mMessageBuffer.append(INFO_TAG).append(tag).append(" ").append(builder.toString()).append("\n");
                }
                else
                {
                    mMessageBuffer.append(INFO_TAG).append(tag).append(" ").append(builder.toString()).append(msg).append("\n");
                }
                
                write();
            }
        }
    }
    
    private static void logD(int pack, String tag, String msg)
    {
        if(needOutput(Level.DEBUG, pack, tag))
        {
            StringBuilder builder = new StringBuilder();
            if(needMore())
            {
                getMoreInfo(builder);
            }
            
            if(needConsole())
            {
                builder.append(msg);
                Log.d(tag, builder.toString());
            }
            
            if(needFile() && mOutputStream != null)
            {
                if(needConsole())
                {
                    mMessageBuffer.append(DEBUG_TAG).append(tag).append(" ").append(builder.toString()).append("\n");
                }
                else
                {
                    mMessageBuffer.append(DEBUG_TAG).append(tag).append(" ").append(builder.toString()).append(msg).append("\n");
                }
                
                write();
            }
        }
    }
    
    private static void logW(int pack, String tag, String msg)
    {
        if(needOutput(Level.WARN, pack, tag))
        {
            StringBuilder builder = new StringBuilder();
            // CallStack takes precedence: when both CallStack and MoreInfo are set, the full stack
            // is printed, not the single frame.
            if(needMore() && !needCallStack())
            {
                getMoreInfo(builder);
            }
            else if(needCallStack())
            {
                getCallStack(builder);
            }
            
            if(needConsole())
            {
                builder.append(msg);
                Log.w(tag, builder.toString());
            }
            
            if(needFile() && mOutputStream != null)
            {
                if(needConsole())
                {
                    mMessageBuffer.append(WARN_TAG).append(tag).append(" ").append(builder.toString()).append("\n");
                }
                else
                {
                    mMessageBuffer.append(WARN_TAG).append(tag).append(" ").append(builder.toString()).append(msg).append("\n");
                }
                
                write();
            }
        }
    }
    
    private static void logE(int pack, String tag, String msg)
    {
        if(needOutput(Level.ERROR, pack, tag))
        {
            StringBuilder builder = new StringBuilder();
            if(needMore() && !needCallStack())
            {
                getMoreInfo(builder);
            }
            else if(needCallStack())
            {
                getCallStack(builder);
            }
            
            if(needConsole())
            {
                builder.append(msg);
                Log.e(tag, builder.toString());
            }
            
            if(needFile() && mOutputStream != null)
            {
                if(needConsole())
                {
                    mMessageBuffer.append(ERROR_TAG).append(tag).append(" ").append(builder.toString()).append("\n");
                }
                else
                {
                    mMessageBuffer.append(ERROR_TAG).append(tag).append(" ").append(builder.toString()).append(msg).append("\n");
                }
                
                write();
            }
        }
    }
    
    /**
     * Replaces the whole mode mask. A file named by the current time in milliseconds plus ".log"
     * is opened under NativeEnv.getRootDirectory(), but only when the File bit is set and no
     * stream is open yet. Clearing the File bit does not close the stream; it only stops appends.
     */
    public static void setMode(int mode)
    {
        mMode = mode;
        if(needFile() && (mOutputStream == null))
        {
            open(NativeEnv.getRootDirectory() + "/" + System.currentTimeMillis() + ".log");
        }
    }
    
    public static int getMode()
    {
        return mMode;
    }
    
    public static void setLevel(int level)
    {
        mLevel = level;
    }
    
    public static int getLevel()
    {
        return mLevel;
    }
    
    public static void setPackage(int pack)
    {
        mPackage = pack;
    }
    
    /**
     * Tags are kept in a set, so adding a duplicate has no effect. The first tag added turns
     * filtering on for all other tags.
     */
    public static void addFilterTag(String... tag)
    {
        synchronized (mFilterTags)
        {
            for(String item : tag)
            {
                mFilterTags.add(item);
            }
        }
    }
    
    public static void removeFilterTag(String... tag)
    {
        synchronized (mFilterTags)
        {
            for(String item : tag)
            {
                mFilterTags.remove(item);
            }
        }
    }
    
    public static int getPackage()
    {
        return mPackage;
    }
    
    /**
     * Creates a new empty buffer; this must run before a message is logged with File mode on and a
     * stream open.
     */
    protected static void init()
    {
        mMessageBuffer = new StringBuffer();
    }
    
    /**
     * Writes any buffered lines and closes the file; without this, lines under the 4096-character
     * threshold are never written.
     */
    protected static void cleanup()
    {
        close();
    }
    
    /**
     * The overloads without a pack argument log under Package.Other, and those without a tag use a
     * fixed default tag.
     */
    public static void i(String msg)
    {
        logI(Package.Other, "[Mapbar]", msg);
    }
    
    public static void i(String tag, String msg)
    {
        logI(Package.Other, tag, msg);
    }
    
    public static void i(int pack, String msg)
    {
        logI(pack, "[Mapbar]", msg);
    }
    
    public static void i(int pack, String tag, String msg)
    {
        logI(pack, tag, msg);
    }
    
    
    public static void d(String msg)
    {
        logD(Package.Other, "[Mapbar]", msg);
    }
    
    public static void d(String tag, String msg)
    {
        logD(Package.Other, tag, msg);
    }
    
    public static void d(int pack, String msg)
    {
        logD(pack, "[Mapbar]", msg);
    }
    
    public static void d(int pack, String tag, String msg)
    {
        logD(pack, tag, msg);
    }
    
    
    public static void w(String msg)
    {
        logW(Package.Other, "[Mapbar]", msg);
    }
    
    public static void w(String tag, String msg)
    {
        logW(Package.Other, tag, msg);
    }
    
    public static void w(int pack, String msg)
    {
        logW(pack, "[Mapbar]", msg);
    }
    
    public static void w(int pack, String tag, String msg)
    {
        logW(pack, tag, msg);
    }
    
    
    public static void e(String msg)
    {
        logE(Package.Other, "[Mapbar]", msg);
    }
    
    public static void e(String tag, String msg)
    {
        logE(Package.Other, tag, msg);
    }
    
    public static void e(int pack, String msg)
    {
        logE(pack, "[Mapbar]", msg);
    }
    
    public static void e(int pack, String tag, String msg)
    {
        logE(pack, tag, msg);
    }
}
