public class UtopiaMHelp

{
  /*the help messages are saved in string arrays.
    1 array for each page. */

  String[] hpage1 = {"hello","world"};
}
