# Stand-in for the CAD tool's Tcl shell: "<tool>_sh -t <script> [args]" runs <script> in this
# tclsh with the project commands of project.tcl; the arguments after the script are its argv.
# A failing script prints "Error: <message>" and the shell exits with 1, otherwise with 0.

set tool [lindex $argv 0]
set argv [lrange $argv 1 end]
source [file join [file dirname [info script]] project.tcl]
# The project commands form the tool's "project" package.
package provide ::[regsub {_sh$} $tool ""]::project 1.0

if {[lindex $argv 0] ne "-t" || [llength $argv] < 2} {
    puts "Error: usage: $tool -t <script> \[args\]"
    exit 1
}
set script [lindex $argv 1]
set argv [lrange $argv 2 end]
set argc [llength $argv]
set argv0 $script

if {[catch {uplevel #0 [list source $script]} message]} {
    puts "Error: $message"
    exit 1
}
exit 0
