/*
 * Expands a path pattern holding tags such as <ext>, <dir>, <rbsn> or <ldir-2> into a plain
 * wildcard pattern, using parts of a given file path, and then collects the files that match it.
 * createStandartPatternFromAdvancedPattern passes one string through the replace methods in turn.
 * Each method derives its piece from the initial path through FilePathTools and writes it in with
 * regex replaceAll. getAssociatedFilesForAFile runs that expansion, finds the directory before the
 * first wildcard, lists its files through CoreFileManager and keeps those the jregex PathPattern
 * matches. No state is kept between calls; every field is a static constant.
 */
package com.valmera.core.tools;

import com.valmera.core.managers.CoreFileManager;

import java.util.ArrayList;
import java.util.StringTokenizer;

import jregex.Matcher;
import jregex.util.io.PathPattern;

 public class FileDependenciesEngine {
	 /**
	  * Separator used to split the directory into tokens and, doubled, to find the "//" a
	  * substitution can leave where a slash-led value meets a slash in the pattern; every replace
	  * method except those for <ext> and <rfile> collapses it.
	  */
	 static final String DELIMITER = "/" ;
	 static final char DELIMITER_CHAR = '/' ;
	 
     //PATTERN TAG
     static final String EXT     = "<ext>" ;
     static final String DIR     = "<dir>" ;
     static final String RBSN    = "<rbsn>" ;
     static final String ABSN    = "<absn>" ;
     static final String RFILE   = "<rfile>" ;
     static final String AFILE   = "<afile>" ;
     /**
      * The four directory tags are only prefixes; the full marker is the prefix, one digit and
      * ">", as in <rdir-1>, and getLevel reads that digit from a fixed offset.
      */
     static final String LDIRMINUSN = "<ldir-" ;
     static final String RDIRMINUSN = "<rdir-" ;    
     static final String LDIRPLUSN = "<ldir+" ;
     static final String RDIRPLUSN = "<rdir+" ;
    
     /**
      * Order matters: replaceDir runs last because getLdirplusn and getRdirplusn return the <dir>
      * tag itself when the level exceeds the number of directories, and that tag must still be
      * expanded afterwards.
      */
     public String createStandartPatternFromAdvancedPattern (String initialPath, String advancedPattern) {
    	String pattern = advancedPattern ;
    	
        pattern = replaceExt( initialPath,  pattern) ;
        pattern = replaceRbsn(initialPath,  pattern) ;
        pattern = replaceAbsn(initialPath,  pattern) ;
        pattern = replaceRfile(initialPath, pattern) ;
        pattern = replaceAfile(initialPath, pattern) ;
        pattern = replaceLdirminusn(initialPath, pattern) ;
        pattern = replaceLdirplusn(initialPath, pattern) ;
        pattern = replaceRdirminusn(initialPath, pattern) ;
        pattern = replaceRdirplusn(initialPath, pattern) ;
        pattern = replaceDir(initialPath, pattern) ;
        return pattern ;
     }
     
     private String getExt (String pattern) {
        return FilePathTools.getShortExtension(pattern) ;
     }
    
     public String replaceExt (String initialPath, String pattern) {
        // quoteReplacement keeps a "$" or "\" in the derived value from being read by replaceAll
        // as a group reference or escape.
        return pattern.replaceAll( this.EXT , java.util.regex.Matcher.quoteReplacement(getExt(initialPath)) ) ;
     }  
     
     private String getDir (String pattern) {
        return FilePathTools.extractFirstPart( pattern, this.DELIMITER_CHAR ) ; 
     }
            
     public String replaceDir (String initialPath, String pattern) {
        return pattern.replaceAll( this.DIR , java.util.regex.Matcher.quoteReplacement(getDir(initialPath)) ).replaceAll( (this.DELIMITER + this.DELIMITER) , this.DELIMITER ) ;
     } 
     
     /**
      * The base name is the last path segment cut at the last occurrence of the text getExtension
      * returns, matched as a literal string rather than at a dot position.
      */
     private String getRbsn (String pattern) {
        String fileName = FilePathTools.extractLastPart( pattern,this.DELIMITER_CHAR );
        String ext = FilePathTools.getExtension( pattern );                    
        int i = fileName.lastIndexOf(ext) ;
        return fileName.substring(0,i) ;
     }
     
     public String replaceRbsn (String initialPath, String pattern) {
        return pattern.replaceAll( this.RBSN , java.util.regex.Matcher.quoteReplacement(getRbsn(initialPath)) ).replaceAll( (this.DELIMITER + this.DELIMITER) , this.DELIMITER ) ;
     } 
     
     private String getAbsn (String pattern) {
        // Joins the directory part and the base name with "/"; if the directory part already ends
        // in "/", replaceAbsn collapses the doubled slash afterwards.
        return getDir(pattern) + this.DELIMITER + getRbsn(pattern) ;
     }
     
     public String replaceAbsn (String initialPath, String pattern) {
        return pattern.replaceAll( this.ABSN , java.util.regex.Matcher.quoteReplacement(getAbsn(initialPath)) ).replaceAll( (this.DELIMITER + this.DELIMITER) , this.DELIMITER ) ;
     } 
     
     private String getRfile (String pattern) {
        // The extension here comes from getShortExtension while getRbsn cuts with getExtension, so
        // a change to either helper changes how the name is split and rebuilt.
        return getRbsn(pattern) + "." + getExt(pattern);
     }
     
     private String getAfile (String pattern) {
        return getDir(pattern) + this.DELIMITER + getRfile(pattern) ;
     } 
     
     public String replaceRfile (String initialPath, String pattern) {
        return pattern.replaceAll( this.RFILE , java.util.regex.Matcher.quoteReplacement(getRfile(initialPath)) ) ;
     } 
     
     public String replaceAfile (String initialPath, String pattern) {
        return pattern.replaceAll( this.AFILE , java.util.regex.Matcher.quoteReplacement(getAfile(initialPath)) ).replaceAll( (this.DELIMITER + this.DELIMITER) , this.DELIMITER ) ;
     } 
     
     public String replaceLdirminusn (String initialPath, String pattern) {
        // getLevel reads only the first <ldir- marker, and the replacement below matches only
        // markers carrying that same digit, so a second marker with another digit stays in the
        // pattern.
        int level = getLevel (pattern,this.LDIRMINUSN) ;
        String newPath ;
        if (level != -1) {
           newPath = getLdirminusn(initialPath, level);
           String marker = this.LDIRMINUSN + level + ">" ;
           return pattern.replaceAll( marker , java.util.regex.Matcher.quoteReplacement(newPath) ).replaceAll( (this.DELIMITER + this.DELIMITER) , this.DELIMITER )  ;
        }
        else {
           return pattern ;
        }
     }   
     
     /**
      * Reads the single digit level that follows the given marker (ex: "&lt;ldir-2&gt;" gives 2).
      */
     private int getLevel (String pattern, String searchedMarker) {
        int index = pattern.indexOf(searchedMarker) ;            
        if (index != -1)  {
           // The marker is exactly eight characters, "<ldir-2>" having its digit at offset 6; a
           // marker with fewer than eight characters left before the end makes substring throw,
           // and a non-digit there makes the Integer parse throw NumberFormatException.
           String marker = pattern.substring(index,(index+8)) ;
           char charLevel = marker.charAt(6) ;
           char[] chars = { charLevel } ;
           int level = (new Integer( new String(chars))).intValue();
           return level ;
        }
        else {
           return -1 ;
        }
     }
     
     public String replaceLdirplusn (String initialPath, String pattern) {
        int level = getLevel (pattern,this.LDIRPLUSN) ;
        String newPath ;
        if (level != -1) {
           newPath = getLdirplusn(initialPath, level);
           String searchedMarker = this.LDIRPLUSN ; 
           // "+" is a regex quantifier, so the marker is rebuilt from the first five characters
           // with "+" escaped for replaceAll; the minus forms need no escape.
           String marker = searchedMarker.substring(0,5) ;
           marker = marker + "\\+" + level + ">" ;
           return pattern.replaceAll( marker , java.util.regex.Matcher.quoteReplacement(newPath) ).replaceAll( (this.DELIMITER + this.DELIMITER) , this.DELIMITER )  ;
        }
        else {
           return pattern ;
        } 
     }
     
     public String replaceRdirminusn (String initialPath, String pattern) {
        int level = getLevel (pattern,this.RDIRMINUSN) ;
        String newPath ;
        if (level != -1) {
           newPath = getRdirminusn(initialPath, level);
           String marker = this.RDIRMINUSN + level + ">" ;
           return pattern.replaceAll( marker , java.util.regex.Matcher.quoteReplacement(newPath) ).replaceAll( (this.DELIMITER + this.DELIMITER) , this.DELIMITER )  ;
        }
        else {
           return pattern ;
        }
     }   
     
     public String replaceRdirplusn (String initialPath, String pattern) {
           int level = getLevel (pattern,this.RDIRPLUSN) ;
           String newPath ;
           if (level != -1) {
              newPath = getRdirplusn(initialPath, level);
              String searchedMarker = this.RDIRPLUSN ; 
              String marker = searchedMarker.substring(0,5) ;
              marker = marker + "\\+" + level + ">" ;
              return pattern.replaceAll( marker , java.util.regex.Matcher.quoteReplacement(newPath) ).replaceAll( (this.DELIMITER + this.DELIMITER) , this.DELIMITER )  ;
           }
           else {
              return pattern ;
           } 
        }
       
     /**
      * Keeps the directory tokens from index level onward, each prefixed by "/"; StringTokenizer
      * skips empty tokens, so a leading slash adds none. Example: "/a/b/c/d" with level 1 gives
      * tokens a,b,c,d and the result "/b/c/d"; a level at or above the token count gives "".
      */
     private String getLdirminusn (String pattern, int level) {
        String newPattern = "" ;
        if (level != -1) {
           StringTokenizer tokenizer = new StringTokenizer (
              FilePathTools.extractFirstPart( pattern,this.DELIMITER_CHAR ),this.DELIMITER);
           String[] tokens = new String[tokenizer.countTokens()] ;
           int index = 0 ;
           while (tokenizer.hasMoreTokens()) {
              tokens[index] = tokenizer.nextToken() ;
              index++ ;
           }
           
           for (int i=0;i<tokens.length;i++) {
              if (i >= level) {
                 newPattern = newPattern + this.DELIMITER + tokens[i] ;
              }          
           }
           return  newPattern;
        }
        else {
           return newPattern ;
        }
     }
     
     /**
      * Keeps the first (count minus level) tokens: "/a/b/c/d" with level 1 gives "/a/b/c", and a
      * level at or above the count gives "".
      */
     private String getRdirminusn (String pattern, int level) {
           String newPattern = "" ;
           if (level != -1) {
              StringTokenizer tokenizer = new StringTokenizer (
                 FilePathTools.extractFirstPart( pattern,this.DELIMITER_CHAR ),this.DELIMITER);
              String[] tokens = new String[tokenizer.countTokens()] ;
              int index = 0 ;
              while (tokenizer.hasMoreTokens()) 
               {
                 tokens[index] = tokenizer.nextToken() ;
                 index++ ;
               }
              
              for (int i=0;i<tokens.length;i++) {
                 if (i < (tokens.length - level)) {
                    newPattern = newPattern + this.DELIMITER + tokens[i] ;
                 }          
              }
              return  newPattern;
           }
           else {
              return newPattern ;
           }
        }
     
     private String getLdirplusn (String pattern, int level) {
           String newPattern = "" ;
           if (level != -1) {
              StringTokenizer tokenizer = new StringTokenizer (
                 FilePathTools.extractFirstPart( pattern,this.DELIMITER_CHAR ),this.DELIMITER);
              String[] tokens = new String[tokenizer.countTokens()] ;
              int index = 0 ;
              while (tokenizer.hasMoreTokens()) {
                 tokens[index] = tokenizer.nextToken() ;
                 index++ ;
              }
           
              // A level above the token count yields the <dir> tag, which replaceDir later expands
              // to the whole directory; an equal level keeps every token. Example: "/a/b/c/d" with
              // level 2 gives "/a/b", and with level 5 gives "<dir>".
              if (tokens.length < level) {
                 newPattern = this.DIR ;  
                 return newPattern ;   
              }
           
              for (int i=0;i<tokens.length;i++) {
                 if (i < level) {
                    newPattern = newPattern + this.DELIMITER + tokens[i] ;
                 }          
              }
              return  newPattern;
           }
           else {
              return newPattern ;
           }
        }
     
     private String getRdirplusn (String pattern, int level) {
        String newPattern = "" ;
        if (level != -1) {
           StringTokenizer tokenizer = new StringTokenizer (
              FilePathTools.extractFirstPart( pattern,this.DELIMITER_CHAR ),this.DELIMITER);
           String[] tokens = new String[tokenizer.countTokens()] ;
           int index = 0 ;
           while (tokenizer.hasMoreTokens()) {
              tokens[index] = tokenizer.nextToken() ;
              index++ ;
           }
           
           // Same fallback to <dir> as getLdirplusn; otherwise keeps the last level tokens, so
           // "/a/b/c/d" with level 2 gives "/c/d".
           if (tokens.length < level) {
              newPattern = this.DIR ;  
              return newPattern ;   
           }
           
           for (int i=0;i<tokens.length;i++) {
              if (i >= tokens.length - level) {
                 newPattern = newPattern + this.DELIMITER + tokens[i] ;
              }          
           }
           return  newPattern;
        }
        else {
           return newPattern ;
        }
     }
     
     /**
      * The caller owns listToComplete and receives the matches in it; nothing is returned. The
      * listing starts at the part of the expanded pattern that holds no wildcard.
      */
     public void getAssociatedFilesForAFile (ArrayList listToComplete, String fileName, String pattern) {
        String searchedPattern = createStandartPatternFromAdvancedPattern (fileName, pattern) ;
        String initialDir = getInitialDirectory(searchedPattern) ;
        ArrayList allFilesInFolder = getAllFilesInForFileOrFolderName(initialDir) ;
        getAssociatedFilesWithStandartPattern (listToComplete, searchedPattern,allFilesInFolder) ;
     }
     
     
     public void getAssociatedFilesWithStandartPattern (ArrayList listToComplete,
                                                        String pattern,
                                                        ArrayList allFilesInFolder) {          
         // A null listing adds nothing, as does an empty one.
         if (allFilesInFolder != null) {
            for (int i=0;i<allFilesInFolder.size();i++) {
               // Listed entries are file names under the mount point; they are turned back into
               // "/"-separated component names so they can be compared with the pattern, which is
               // built from component paths.
               String studiedFileName = 
                  IfsTools.convertFileNameToComponentName( (String)allFilesInFolder.get(i) ) ;
               PathPattern pathPattern = new PathPattern( pattern);
               Matcher matcher = pathPattern.matcher(studiedFileName);
               if (matcher.matches()) {
                     // The indexOf check skips duplicates, including names that were already in
                     // the caller's list before this call.
                     if (listToComplete.indexOf(studiedFileName) == -1) {
                        listToComplete.add(studiedFileName) ;
                     }
                  }
               }
            }
          else {
             return ;
          }
       }
    
     public ArrayList getAllFilesInForFileOrFolderName (String fileOrFolderName) { 
        // Converts the component path to a file name under the current IFS mount point before
        // listing.
        return CoreFileManager.getAllFiles( IfsTools.convertComponentNameToFileName(fileOrFolderName)) ;
     }
     
     /**
      * Cuts the directory part at the first "?" or "*", whichever comes first. If a wildcard was
      * found, it takes the directory part of that prefix again, so that a segment cut mid-name,
      * like "mo" left from "mo*", is not used as a directory.
      */
     public String getInitialDirectory (String pattern) {
        String initialDir = FilePathTools.extractFirstPart( pattern,this.DELIMITER_CHAR ) ; 
        int firstgenericChar = initialDir.indexOf("?") ;
        int firstgenericChars = initialDir.indexOf("*") ;
        if (firstgenericChar != -1) {
          if (firstgenericChars != -1) {
             initialDir = initialDir.substring(0, (firstgenericChar<firstgenericChars)?firstgenericChar:firstgenericChars) ;
          }
          else {
             initialDir = initialDir.substring(0,firstgenericChar) ;
          }
        }
        else {
           if (firstgenericChars != -1) {
              initialDir = initialDir.substring(0,firstgenericChars) ;
           }
        }
          
        if ( (firstgenericChars != -1) || (firstgenericChar != -1) ) {
           initialDir = FilePathTools.extractFirstPart( initialDir,this.DELIMITER_CHAR ) ;
        }
        
        return initialDir ;
     }
  }
