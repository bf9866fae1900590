# Stand-in for the CAD tool's mapper, for "<tool>_map <project> --simgen
# --simgen_parameter=<LANGUAGE SETTING>[,...] [more]": it writes the functional simulation model
# <project>.vo (Verilog) or <project>.vho (VHDL) of the project's current revision in the working
# folder. The stand-in does not synthesize: the model is the project's design files of the model's
# language, joined in project order; a design file in another language cannot be modelled and
# fails the run (exit 1), as does a missing project.

set tool [lindex $argv 0]
set argv [lrange $argv 1 end]
source [file join [file dirname [info script]] project.tcl]

proc fail {message} {
    puts "Error: $message"
    exit 1
}

set project ""
set simgen 0
set language VERILOG
foreach word $argv {
    set word [string map {\" ""} $word]
    if {$word eq "--simgen"} {
        set simgen 1
    } elseif {[regexp {^--simgen_parameter=(.*)$} $word -> parameters]} {
        foreach parameter [split $parameters ,] {
            if {[regexp {^CBX_HDL_LANGUAGE=(.*)$} $parameter -> value]} {
                set language [string toupper $value]
            }
        }
    } elseif {[string index $word 0] ne "-" && $project eq ""} {
        set project $word
    }
}
if {!$simgen} {
    fail "$tool: only --simgen is offered by this stand-in"
}
if {$project eq ""} {
    fail "$tool: no project given"
}
if {[catch {project_open $project} message]} {
    fail $message
}

if {$language eq "VHDL"} {
    set wanted VHDL_FILE
    set extension .vho
    set comment --
} else {
    set wanted VERILOG_FILE
    set extension .vo
    set comment //
}
set sources {}
foreach pair $::cad::settings {
    set name [string toupper [lindex $pair 0]]
    if {![string match *_FILE $name]} continue
    if {$name ne $wanted} {
        fail "[lindex $pair 1] is not a [string range $wanted 0 end-5] file and cannot be modelled"
    }
    lappend sources [file join $::cad::dir [lindex $pair 1]]
}
project_close
if {[llength $sources] == 0} {
    fail "Project $project has no design files"
}

set model [open $project$extension w]
puts $model "$comment Functional simulation model of $project"
foreach source $sources {
    if {[catch {open $source} in]} {
        close $model
        file delete $project$extension
        fail "Cannot read design file $source"
    }
    puts $model "$comment [file tail $source]"
    puts $model [read $in]
    close $in
    puts "Info: Added [file tail $source] to the simulation model"
}
close $model
puts "Info: Wrote simulation model $project$extension"
exit 0
